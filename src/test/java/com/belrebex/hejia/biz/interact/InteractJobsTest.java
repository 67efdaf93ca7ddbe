/*
 * Drives the interact tab of MainActivity under Robolectric against TestBackend's server. It
 * covers the family name, the member pages, the dial dialog, the drawer, the voice minutes and
 * recommendation cards taken from configuration, the welfare sign-in icon, and family switching.
 * Each test sets up a family for its own number through AreaSupport.family, builds MainActivity
 * and reaches the tab through tab() and page(). It polls with AreaSupport.waitFor, because the tab
 * fills from server replies. Activities the tab starts are not launched; the test checks the next
 * started intent recorded by Robolectric.
 */
package com.belrebex.hejia.biz.interact;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.hejia.R;
import com.belrebex.hejia.TestBackend;
import com.belrebex.hejia.biz.family.AddMemberActivity;
import com.belrebex.hejia.biz.family.ChooseFamilyActivity;
import com.belrebex.hejia.biz.family.api.impl.FamilyApi;
import com.belrebex.hejia.biz.family.model.FamilyDetailVO;
import com.belrebex.hejia.biz.letter.AreaSupport;
import com.belrebex.hejia.biz.main.MainActivity;
import com.belrebex.hejia.biz.message.MessageActivity;
import com.belrebex.hejia.biz.webview.CommonWebViewActivity;
import com.belrebex.hejia.server.LoginManager;
import com.belrebex.hejia.widget.dialog.DialDialog;
import com.belrebex.stubserver.StubTestApp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import static com.belrebex.hejia.biz.letter.AreaSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The interact tab (first tab of the main screen) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = StubTestApp.class)
public class InteractJobsTest {
    // Each test has its own number: the app keeps one database per number for the whole process.
    static final String MOM = "13600000302";

    @Rule
    public TestBackend backend = new TestBackend();

    @Before
    public void isolate() throws Exception {
        AreaSupport.isolate();
    }

    static InteractFragment tab(MainActivity main) {
        // The tab is registered under the tag message. It is looked up only once, and the wait
        // then polls until its tvName view is bound.
        InteractFragment tab = (InteractFragment) main.getSupportFragmentManager().findFragmentByTag("message");
        waitFor("interact tab", () -> tab != null && tab.tvName != null);
        return tab;
    }

    static View page(InteractFragment tab) {
        // Member pages are added to the ViewPager asynchronously. Child 0 is the first page, which
        // holds the tiles item1, item2 and so on.
        waitFor("member page", () -> tab.viewPager.getChildCount() > 0);
        return tab.viewPager.getChildAt(0);
    }

    static String nick(View item) {
        // Reads the label under a tile. This works both for member tiles and for the add tile.
        return ((TextView) item.findViewById(R.id.family_nick)).getText().toString();
    }

    /** The tab shows the family's name, the other member and the add tile; tiles act. */
    @Test
    public void tabShowsTheFamilyAndItsMembers() {
        String ME = "13600000311";
        AreaSupport.family(backend, ME, MOM);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        InteractFragment tab = tab(main);

        // A new family is expected to be named after the owner's number plus 的家庭 (family).
        assertEquals(ME + "的家庭", tab.tvName.getText().toString());
        View page = page(tab);
        // item1 shows MOM rather than the owner, so the owner does not get a tile of their own.
        assertEquals(MOM, nick(page.findViewById(R.id.item1)));
        View add = page.findViewById(R.id.item2);
        assertEquals(View.VISIBLE, add.getVisibility());
        assertEquals(main.getString(R.string.add_member), nick(add));

        page.findViewById(R.id.item1).performClick();
        // Tapping a member tile opens a DialDialog. The dialog is dismissed so that the next tap
        // reaches the page.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // Called between the two taps under the label debounce; the second tap is made only after
        // this call returns.
        waitFor("debounce", () -> true);
        add.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AddMemberActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Tapping the name renames the family on the server and on the tab. */
    @Test
    public void renameTheFamily() {
        String ME = "13600000312";
        FamilyDetailVO family = AreaSupport.family(backend, ME, MOM);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        InteractFragment tab = tab(main);

        // Tapping the name opens a dialog whose R.id.edit field takes the new name.
        tab.tvName.performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit)).setText("幸福一家");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();

        // The test polls the tab first, then checks the server, so the new name must reach both.
        waitFor("renamed on the tab", () -> "幸福一家".equals(tab.tvName.getText().toString()));
        assertEquals("幸福一家", FamilyApi.getInstance().getFamilyDetail(family.getFamilyId()).blockingFirst()
                .getFamilyVO().getName());
    }

    /** The avatar opens the drawer, whose message entry opens the message list. */
    @Test
    public void avatarOpensTheDrawerWithTheMessages() {
        String ME = "13600000313";
        AreaSupport.family(backend, ME, MOM);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        InteractFragment tab = tab(main);

        tab.avatar.performClick();
        // The drawer belongs to MainActivity, not to the tab, so it is looked up on the activity.
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The drawer slides open on draw passes (computeScroll), which Robolectric does not run.
        waitFor("drawer open", () -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.START);
        });
        main.findViewById(R.id.message_layout).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Voice minutes and recommendation cards come from the server's configuration. */
    @Test
    public void voiceMinutesAndCardsComeFromTheConfiguration() throws Exception {
        String ME = "13600000314";
        // These settings are written before the family and the activity exist, so the tab reads
        // them on its first load. The familyNetType 1 entry gives 120 minutes, which the test
        // expects to show as 120分钟 (120 minutes).
        AreaSupport.serverSetting(backend, "CONF.ktqqw_conf", "[{\"familyNetType\":1,\"voiceAmount\":\"120\"}]");
        // Two cards are configured. The first one's context URL is what both the first card and
        // the ivFuli button open, with ?familyid= and the family id appended.
        AreaSupport.serverSetting(backend, "CONF.recommend_conf",
                "[{\"type\":5,\"imageUrl\":\"\",\"context\":\"https://welfare.example/sign\"},"
                        + "{\"type\":1,\"imageUrl\":\"\",\"context\":\"https://news.example/a\"}]");
        FamilyDetailVO family = AreaSupport.family(backend, ME, MOM);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        InteractFragment tab = tab(main);

        // Minutes and cards arrive in separate server replies, so each one gets its own wait.
        waitFor("voice minutes", () -> "120分钟".equals(tab.heartCount.getText().toString()));
        waitFor("cards", () -> tab.cardList.getAdapter() != null && tab.cardList.getAdapter().getItemCount() == 2
                && tab.cardList.findViewHolderForAdapterPosition(0) != null);
        tab.cardList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent card = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("https://welfare.example/sign?familyid=" + family.getFamilyId(), card.getStringExtra("url"));

        // Called under the label debounce before ivFuli is tapped.
        waitFor("debounce", () -> true);
        tab.ivFuli.performClick();
        Intent welfare = shadowOf(main).getNextStartedActivity();
        assertEquals("https://welfare.example/sign?familyid=" + family.getFamilyId(), welfare.getStringExtra("url"));
    }

    /** Signing in on the welfare page the sign-in button opens turns the button into the welfare icon. */
    @Test
    public void signingInOnTheWelfarePageTurnsTheIcon() throws Exception {
        AreaSupport.family(backend, "13600000316", MOM);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        InteractFragment tab = tab(main.get());
        waitFor("welfare card", () -> tab.cardList.getAdapter() != null); // the card sets the page's address
        // Before the sign-in the button shows icon_qiandao.
        assertEquals(R.drawable.icon_qiandao, shadowOf(tab.ivFuli.getDrawable()).getCreatedFromResId());

        tab.ivFuli.performClick();
        String page = shadowOf(main.get()).getNextStartedActivity().getStringExtra("url");
        // The test posts the page's sign-in form straight to the page's URL on the test server,
        // sending the logged-in user's id, in place of loading the page in a web view.
        HttpURLConnection signIn = (HttpURLConnection) new URL(page).openConnection(); // the page's form
        signIn.setDoOutput(true);
        signIn.getOutputStream().write(("userId=" + LoginManager.getInstance().getUserId()).getBytes());
        assertEquals(200, signIn.getResponseCode());

        // Pausing and resuming makes the tab check the sign-in state again. The test polls until
        // the icon becomes icon_fuli.
        main.pause().resume();
        waitFor("welfare icon", () -> shadowOf(tab.ivFuli.getDrawable()).getCreatedFromResId() == R.drawable.icon_fuli);
    }

    /** The switch button opens the family chooser. */
    @Test
    public void switchButtonOpensTheFamilyChooser() {
        AreaSupport.family(backend, "13600000315", MOM);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        InteractFragment tab = tab(main);

        // fi_switch_family is looked up on the fragment's own view. Tapping it starts
        // ChooseFamilyActivity.
        tab.getView().findViewById(R.id.fi_switch_family).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChooseFamilyActivity.class.getName(), next.getComponent().getClassName());
    }
}
