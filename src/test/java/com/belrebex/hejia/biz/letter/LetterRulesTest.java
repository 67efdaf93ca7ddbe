/*
 * Covers the letter rules and failure paths that LetterJobsTest skips: validation before sending,
 * the paper and stamp choices, paging, errors returned by the server, read dimming and the offline
 * cache. The tests reuse LetterJobsTest's static helpers and follow the same pattern: set up a
 * family, seed data through LetterService, build a screen, wait on the main looper, then check the
 * views and the server list. Some tests visit the list twice, so that the second visit starts from
 * the letters cached by the first.
 */
package com.belrebex.hejia.biz.letter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;

import com.belrebex.hejia.R;
import com.belrebex.hejia.TestBackend;
import com.belrebex.hejia.biz.family.model.FamilyDetailVO;
import com.belrebex.hejia.biz.letter.model.LetterDetailInfo;
import com.belrebex.hejia.biz.letter.model.LetterInfo;
import com.belrebex.hejia.biz.letter.service.LetterService;
import com.belrebex.hejia.biz.letter.widget.LetterPaperView;
import com.belrebex.stubserver.StubTestApp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.belrebex.hejia.biz.letter.AreaSupport.waitFor;
import static com.belrebex.hejia.biz.letter.LetterJobsTest.clickRow;
import static com.belrebex.hejia.biz.letter.LetterJobsTest.letter;
import static com.belrebex.hejia.biz.letter.LetterJobsTest.serverList;
import static com.belrebex.hejia.biz.letter.LetterJobsTest.uidOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules and error paths under the letter jobs. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = StubTestApp.class)
public class LetterRulesTest {
    // Each test has its own number: the app keeps one database (with the letter cache) per number.
    static final String MOM = "13600000152";

    /**
     * A new test instance per method gives each test its own backend and server.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    @Before
    public void isolate() throws Exception {
        // Gives each test a fresh database thread and re-enables ButterKnife clicks before any
        // screen is built.
        AreaSupport.isolate();
    }

    /**
     * letterId 0 with isNew 0 opens the editor on a blank new letter; passing an existing id with
     * isNew 1 loads that letter instead.
     */
    static LetterFromHomeEditActivity newLetter() {
        return Robolectric.buildActivity(LetterFromHomeEditActivity.class,
                new Intent().putExtra("letterId", 0L).putExtra("isNew", 0)).setup().get();
    }

    /** Sending needs content, then at least one receiver; a refused letter never reaches the server. */
    @Test
    public void sendingNeedsContentAndAReceiver() {
        AreaSupport.family(backend, "13600000151", MOM);
        // The id of the family that AreaSupport.family just made current.
        long familyId = com.belrebex.hejia.biz.family.api.FamilyManager.getInstance().getCurrentFamilyId();
        LetterFromHomeEditActivity edit = newLetter();

        // With no content the send is refused at the first check, before receivers are looked at.
        edit.mSendbtn.performClick();
        assertEquals("您还没有写内容哦", ShadowToast.getTextOfLatestToast());
        // Runs the main looper for one turn so ButterKnife's debounce re-enables clicks; without
        // it the second tap would be dropped.
        waitFor("debounce", () -> true);
        edit.letter_paper.setContent("你好");
        edit.mSendbtn.performClick();
        // Content is present now, so the next check fails: no receiver has been picked.
        assertEquals("家人不能为空", ShadowToast.getTextOfLatestToast());

        waitFor("debounce", () -> true);
        assertTrue(serverList(familyId).isEmpty());
        // A refused send leaves the editor open and sends nothing to the server.
        assertTrue(!edit.isFinishing());
    }

    /** The chosen paper colours the letter at once; paper and envelope go out with the letter. */
    @Test
    public void chosenPaperAndEnvelopeAreSent() {
        FamilyDetailVO family = AreaSupport.family(backend, "13600000153", MOM);
        LetterFromHomeEditActivity edit = newLetter();
        assertEquals(LetterPaperView.DEFAULT_BG_COLOR, ((ColorDrawable) edit.letter_paper.getBackground()).getColor());

        // A row position maps to id position + 1: paper row 2 gives paperId 3 and blue paper, and
        // stamp row 1 gives stampId 2, as the assertions below check.
        clickRow(edit.mSelectPageRecyclerView, 2);
        clickRow(edit.mStampRecyclerView, 1);
        assertEquals(LetterPaperView.BLUE_BG_COLOR, ((ColorDrawable) edit.letter_paper.getBackground()).getColor());
        edit.letter_paper.setContent("换了信纸");
        clickRow(edit.mUserRecyclerView, 0);
        edit.mSendbtn.performClick();

        // The send completes asynchronously, so the test polls the server until the letter shows
        // up.
        waitFor("sent", () -> serverList(family.getFamilyId()).size() == 1);
        LetterInfo sent = serverList(family.getFamilyId()).get(0);
        LetterDetailInfo detail = LetterService.getInstance().getLetterDetail(family.getFamilyId(), sent.getLetterId()).blockingFirst();
        assertEquals(3, detail.getPaperId());
        assertEquals(2, detail.getStampId());
    }

    /** Scrolling to the end loads the next page, also when the first page came from the cache. */
    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        FamilyDetailVO family = AreaSupport.family(backend, "13600000154", MOM);
        String mom = uidOf(family, MOM);
        // 18 drafts fill page 1 with 15 rows and leave 3 for page 2.
        for (int i = 0; i < 18; i++) {
            LetterService.getInstance().addLetterDraft(family.getFamilyId(), letter("草稿" + i, mom)).blockingFirst();
        }
        // A first visit fills the cache with page 1; the second visit shows the cache first.
        LetterFromHomeActivity first = Robolectric.buildActivity(LetterFromHomeActivity.class).setup().get();
        waitFor("page 1", () -> first.mRecyclerView.getAdapter().getItemCount() == 15);
        // blockingFirst(null) returns null while nothing is cached, so this waits until page 1 has
        // been written to the cache.
        waitFor("cached", () -> LetterService.getInstance().getLocalLetterList().blockingFirst(null) != null);

        LetterFromHomeActivity list = Robolectric.buildActivity(LetterFromHomeActivity.class).setup().get();
        RecyclerView rows = list.mRecyclerView;
        waitFor("page 1", () -> rows.getAdapter().getItemCount() == 15);
        NestedScrollView scroll = list.scrollView;
        // Until the content is measured taller than the viewport there is nothing to scroll, and
        // the scroll below would not reach the end.
        waitFor("laid out", () -> scroll.getChildAt(0).getMeasuredHeight() > scroll.getMeasuredHeight());
        // Content height minus viewport height is the largest scroll offset, so this scrolls to
        // the very bottom and triggers the next page load.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());

        // 15 + 3 = 18 rows shows that page 2 was appended after page 1, not put in its place.
        waitFor("page 2", () -> rows.getAdapter().getItemCount() == 18);
    }

    /** A draft the server no longer has is not removed from the list; the server's reason is shown. */
    @Test
    public void failedDeleteKeepsTheRowAndSaysWhy() {
        FamilyDetailVO family = AreaSupport.family(backend, "13600000155", MOM);
        long id = LetterService.getInstance().addLetterDraft(family.getFamilyId(), letter("旧草稿", uidOf(family, MOM))).blockingFirst();
        LetterFromHomeActivity list = Robolectric.buildActivity(LetterFromHomeActivity.class).setup().get();
        waitFor("row", () -> list.mRecyclerView.findViewHolderForAdapterPosition(0) != null);
        // The draft is deleted on the server behind the list's back, so the delete made from the
        // list fails.
        LetterService.getInstance().deleteLetterDraft2(family.getFamilyId(), id).blockingFirst();

        list.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list), 0);

        // The toast shows the message the server sent back, not a generic one.
        waitFor("reason shown", () -> "草稿不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The failed delete leaves the row in place.
        assertEquals(1, list.mRecyclerView.getAdapter().getItemCount());
    }

    /** A draft that cannot be loaded says why, and the editor stays empty. */
    @Test
    public void draftThatCannotBeLoadedSaysWhy() {
        AreaSupport.family(backend, "13600000156", MOM);
        // isNew 1 asks the editor to load letter 424242, which the server does not have.
        LetterFromHomeEditActivity edit = Robolectric.buildActivity(LetterFromHomeEditActivity.class,
                new Intent().putExtra("letterId", 424242L).putExtra("isNew", 1)).setup().get();

        waitFor("reason shown", () -> "家书不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A failed load leaves the content empty and no receivers selected.
        assertEquals("", edit.letter_paper.getContent());
        assertEquals(0, edit.mUserRecyclerView.getAdapter().getItemCount());
    }

    /** A letter the receiver has read comes back read from the server and is dimmed in the list. */
    @Test
    public void readLettersAreDimmed() {
        // The second member has its own number, so the test can log in as that member.
        FamilyDetailVO family = AreaSupport.family(backend, "13600000157", "13600000158");
        long id = LetterService.getInstance().sendLetter(family.getFamilyId(),
                letter("读过了", uidOf(family, "13600000158"))).blockingFirst();
        AreaSupport.switchUser(backend, "13600000158");
        // Reading the detail as the receiver marks the letter read on the server.
        LetterService.getInstance().getLetterDetail(family.getFamilyId(), id).blockingFirst();

        LetterFromHomeActivity list = Robolectric.buildActivity(LetterFromHomeActivity.class).setup().get();
        waitFor("row", () -> list.mRecyclerView.findViewHolderForAdapterPosition(0) != null);
        // Rows for read letters draw user_text at alpha 0.5.
        assertEquals(0.5f, list.mRecyclerView.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.user_text).getAlpha(), 0.001f);
    }

    /** Without a network the list still shows the letters cached by the last visit. */
    @Test
    public void offlineListShowsTheCachedLetters() {
        FamilyDetailVO family = AreaSupport.family(backend, "13600000159", MOM);
        LetterService.getInstance().addLetterDraft(family.getFamilyId(), letter("离线也看得到", uidOf(family, MOM))).blockingFirst();
        LetterFromHomeActivity first = Robolectric.buildActivity(LetterFromHomeActivity.class).setup().get();
        waitFor("row", () -> first.mRecyclerView.getAdapter().getItemCount() == 1);
        // The first visit has to finish writing the cache, or the offline visit would have nothing
        // to show.
        waitFor("cached", () -> LetterService.getInstance().getLocalLetterList().blockingFirst(null) != null);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees itself as offline when the next list screen
        // loads.
        shadowOf(cm).setActiveNetworkInfo(null);
        LetterFromHomeActivity list = Robolectric.buildActivity(LetterFromHomeActivity.class).setup().get();

        waitFor("cached row", () -> list.mRecyclerView.findViewHolderForAdapterPosition(0) != null);
        assertEquals("草稿", ((TextView) list.mRecyclerView.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.text)).getText().toString());
        // The empty header stays hidden because the cached row fills the list.
        assertEquals(View.GONE, list.mTitleHear2.getVisibility());
    }

    /** A draft sent from the editor becomes a sent letter; the sent dialog closes the editor. */
    @Test
    public void sendingADraftSendsIt() {
        FamilyDetailVO family = AreaSupport.family(backend, "13600000160", MOM);
        long id = LetterService.getInstance().addLetterDraft(family.getFamilyId(), letter("终于写完", uidOf(family, MOM))).blockingFirst();
        // isNew 1 with the draft's id makes the editor load that draft rather than start a blank
        // letter.
        LetterFromHomeEditActivity edit = Robolectric.buildActivity(LetterFromHomeEditActivity.class,
                new Intent().putExtra("letterId", id).putExtra("isNew", 1)).setup().get();
        waitFor("draft loaded", () -> "终于写完".equals(edit.letter_paper.getContent()));

        edit.mSendbtn.performClick();

        waitFor("sent dialog", () -> edit.getSupportFragmentManager().findFragmentByTag("") instanceof LetterSendDialog);
        // Status 1 shows that the same letter is now sent and no longer a draft.
        assertEquals(1, serverList(family.getFamilyId()).get(0).getStatus());
        ((LetterSendDialog) edit.getSupportFragmentManager().findFragmentByTag("")).dismiss();
        waitFor("editor finished", edit::isFinishing);
    }
}
