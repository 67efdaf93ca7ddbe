/*
 * Checks edge rules of the interact tab against TestBackend's server: a blank family name is
 * refused, a voice amount out of range shows as 9999 minutes, and a short screen pages members
 * three at a time. Setup follows InteractJobsTest and reuses its tab and nick helpers. Each test
 * uses its own numbers.
 */
package com.belrebex.hejia.biz.interact;

import android.app.Dialog;
import android.widget.EditText;

import com.belrebex.hejia.R;
import com.belrebex.hejia.TestBackend;
import com.belrebex.hejia.biz.family.api.impl.FamilyApi;
import com.belrebex.hejia.biz.family.model.FamilyDetailVO;
import com.belrebex.hejia.biz.letter.AreaSupport;
import com.belrebex.hejia.biz.main.MainActivity;
import com.belrebex.stubserver.StubTestApp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.belrebex.hejia.biz.interact.InteractJobsTest.nick;
import static com.belrebex.hejia.biz.interact.InteractJobsTest.tab;
import static com.belrebex.hejia.biz.letter.AreaSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rules under the interact tab. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = StubTestApp.class)
public class InteractRulesTest {
    @Rule
    public TestBackend backend = new TestBackend();

    @Before
    public void isolate() throws Exception {
        AreaSupport.isolate();
    }

    /** A blank family name is refused: the dialog stays open and the server keeps the old name. */
    @Test
    public void blankFamilyNameIsRefused() {
        String me = "13600000351";
        FamilyDetailVO family = AreaSupport.family(backend, me, "13600000352");
        InteractFragment tab = tab(Robolectric.buildActivity(MainActivity.class).setup().get());

        tab.tvName.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("   ");
        // A name made only of spaces counts as blank.
        dialog.findViewById(R.id.confirm_btn).performClick();

        // The assertions run straight after the click with no wait, so the test expects the
        // refusal to happen within the click itself. The toast reads 不能为空 (cannot be empty).
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The server still holds the default name, the owner's number plus 的家庭.
        assertEquals(me + "的家庭", FamilyApi.getInstance().getFamilyDetail(family.getFamilyId()).blockingFirst()
                .getFamilyVO().getName());
    }

    /** Voice minutes that are not a sensible number (here 0) show as 9999. */
    @Test
    public void voiceMinutesOutOfRangeShowAs9999() throws Exception {
        // The 50 belongs to familyNetType 2 and must not be chosen. The familyNetType 1 entry
        // holds 0, which the test expects to show as 9999分钟.
        AreaSupport.serverSetting(backend, "CONF.ktqqw_conf",
                "[{\"familyNetType\":2,\"voiceAmount\":\"50\"},{\"familyNetType\":1,\"voiceAmount\":\"0\"}]");
        AreaSupport.family(backend, "13600000353", "13600000354");
        InteractFragment tab = tab(Robolectric.buildActivity(MainActivity.class).setup().get());

        waitFor("voice minutes", () -> "9999分钟".equals(tab.heartCount.getText().toString()));
    }

    /** On a short screen members come three to a page, with a page indicator when there are more. */
    @Test
    @Config(qualifiers = "w320dp-h480dp")
    public void shortScreenPagesMembersByThree() {
        // The owner is 355, and 356, 357 and 358 are the other members.
        AreaSupport.family(backend, "13600000355", "13600000356", "13600000357", "13600000358");
        InteractFragment tab = tab(Robolectric.buildActivity(MainActivity.class).setup().get());

        // On a w320dp-h480dp screen, the test expects these three other members to be spread over
        // two pages.
        waitFor("two pages", () -> tab.viewPager.getAdapter() != null && tab.viewPager.getAdapter().getCount() == 2);
        // With more than one page, the test expects a single child in hintLayout.
        assertEquals(1, tab.hintLayout.getChildCount());
        waitFor("first page", () -> tab.viewPager.getChildCount() > 0);
        // The first tile on the first page is the first member passed to AreaSupport.family, not
        // the owner.
        assertEquals("13600000356", nick(tab.viewPager.getChildAt(0).findViewById(R.id.item1)));
    }
}
