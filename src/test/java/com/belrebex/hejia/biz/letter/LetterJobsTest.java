/*
 * Drives the letter screens through Robolectric against the per-test backend, the way a user
 * would: each test sets up a family with AreaSupport, seeds letters or drafts through
 * LetterService, builds LetterFromHomeActivity or LetterFromHomeEditActivity, then checks both the
 * views and what the server holds. Started activities are never launched by Robolectric, so each
 * test takes the next started Intent and builds that screen itself. The static helpers here
 * (letter, uidOf, serverList, clickRow) are shared with LetterRulesTest. Every screen check waits
 * on the main looper with waitFor, because lists fill and rows bind asynchronously.
 */
package com.belrebex.hejia.biz.letter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrebex.component.protocol.letterhomestruct.AddLetterHomeInfo;
import com.belrebex.hejia.R;
import com.belrebex.hejia.TestBackend;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.family.model.FamilyDetailVO;
import com.belrebex.hejia.biz.letter.service.LetterService;
import com.belrebex.stubserver.StubTestApp;

import android.content.Intent;
import android.view.KeyEvent;

import com.belrebex.component.base.Pair2;
import com.belrebex.hejia.biz.letter.model.LetterDetailInfo;
import com.belrebex.hejia.biz.letter.model.LetterInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import static com.belrebex.hejia.biz.letter.AreaSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The letter jobs, each through its screen against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = StubTestApp.class)
public class LetterJobsTest {
    // Each test has its own numbers: the app keeps one database (with the letter cache) per
    // number for the whole process, and each new server numbers families alike.
    static final String MOM = "13600000102";

    /**
     * JUnit makes a new test instance for each test method, so every test gets a fresh backend
     * rule and its own server.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Runs before any screen is built: AreaSupport.isolate closes the database provider so the
     * test starts on a new database thread, and it resets ButterKnife's debounce flag so the first
     * click is not swallowed.
     */
    @Before
    public void isolate() throws Exception {
        AreaSupport.isolate();
    }

    /**
     * Every seeded letter uses paper 2 and stamp 3, which differ from the editor's defaults (1 and
     * 1, as writeAndSendALetterFromTheList asserts), so a test can tell seeded letters from ones
     * the editor built.
     */
    static AddLetterHomeInfo letter(String content, String... receivers) {
        AddLetterHomeInfo info = new AddLetterHomeInfo();
        info.setPaperId(2);
        info.setStampId(3);
        info.setContent(content);
        ArrayList<String> list = new ArrayList<>();
        Collections.addAll(list, receivers);
        info.setReceivers(list);
        return info;
    }

    /**
     * Looks the receiver's uid up by mobile number; findFirst().get() throws
     * NoSuchElementException if the family has no member with that number.
     */
    static String uidOf(FamilyDetailVO family, String mobile) {
        return family.getMemberVOList().stream().filter(m -> mobile.equals(m.getMobile())).findFirst().get().getUid();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out yet, so callers
     * must wait for the holder before reading its text.
     */
    static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** The list shows the family's sent letters and drafts, newest first. */
    @Test
    public void letterListShowsSentLettersAndDrafts() {
        String ME = "13600000111";
        FamilyDetailVO family = AreaSupport.family(backend, ME, MOM);
        // This is the family that AreaSupport.family just made current.
        long familyId = FamilyManager.getInstance().getCurrentFamilyId();
        String mom = uidOf(family, MOM);
        // The letter is sent before the draft is saved, so the draft is the newer one and should
        // sit at position 0.
        LetterService.getInstance().sendLetter(familyId, letter("妈妈好", mom)).blockingFirst();
        LetterService.getInstance().addLetterDraft(familyId, letter("草稿内容", mom)).blockingFirst();

        LetterFromHomeActivity activity = Robolectric.buildActivity(LetterFromHomeActivity.class).setup().get();
        RecyclerView list = activity.mRecyclerView;
        // An item count of 2 does not mean the rows are bound yet, so the wait also requires a
        // holder at position 1.
        waitFor("two rows", () -> list.getAdapter().getItemCount() == 2
                && list.findViewHolderForAdapterPosition(1) != null);

        assertEquals("草稿", rowText(list, 0, R.id.text));
        assertEquals("我的家书", rowText(list, 0, R.id.text_name));
        assertEquals("发", rowText(list, 1, R.id.text));
        assertEquals("亲爱的家人 亲启", rowText(list, 1, R.id.user_text));
        // This header is shown only for an empty list; writeAndSendALetterFromTheList waits for it
        // to be VISIBLE before anything is sent.
        assertEquals(View.GONE, activity.mTitleHear2.getVisibility());
    }

    /**
     * Reads page 1 with 15 rows, the same page size the list screen uses; the Boolean half of the
     * pair is not used here.
     */
    static ArrayList<LetterInfo> serverList(long familyId) {
        Pair2<ArrayList<LetterInfo>, Boolean> page = LetterService.getInstance().fetchLetterList(familyId, 1, 15).blockingFirst();
        return page.getFirst();
    }

    static void clickRow(RecyclerView list, int position) {
        // Waits for the row to bind first, because the holder is null until the RecyclerView lays
        // it out.
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** From the list, write a letter to a member and send it; the list reloads with it. */
    @Test
    public void writeAndSendALetterFromTheList() {
        String ME = "13600000112";
        AreaSupport.family(backend, ME, MOM);
        long familyId = FamilyManager.getInstance().getCurrentFamilyId();
        LetterFromHomeActivity list = Robolectric.buildActivity(LetterFromHomeActivity.class).setup().get();
        // Waiting for the empty header confirms the first load has finished before the editor is
        // opened.
        waitFor("empty header", () -> list.mTitleHear2.getVisibility() == View.VISIBLE);

        list.mEditImage.performClick();
        // Robolectric records the started Intent without launching it, so the editor is built from
        // that Intent by hand.
        Intent intent = shadowOf(list).getNextStartedActivity();
        LetterFromHomeEditActivity edit = Robolectric.buildActivity(LetterFromHomeEditActivity.class, intent).setup().get();
        edit.letter_paper.setContent("妈妈，我想你了");
        // Selecting the first member row supplies the one receiver that sending requires.
        clickRow(edit.mUserRecyclerView, 0);
        edit.mSendbtn.performClick();

        // The sent dialog is shown with an empty tag, so it is looked up under "".
        waitFor("sent dialog", () -> edit.getSupportFragmentManager().findFragmentByTag("") instanceof LetterSendDialog);
        ArrayList<LetterInfo> sent = serverList(familyId);
        assertEquals(1, sent.size());
        // Status 1 marks a sent letter and status 2 a draft. The stamp and paper ids of 1 come
        // from the editor's defaults, since none was picked.
        assertEquals(1, sent.get(0).getStatus());
        assertEquals(1, sent.get(0).getStampId());
        LetterDetailInfo detail = LetterService.getInstance().getLetterDetail(familyId, sent.get(0).getLetterId()).blockingFirst();
        assertEquals("妈妈，我想你了", detail.getContent());
        assertEquals(1, detail.getPaperId());
        // The list screen reloads after the send; one row means the new letter replaced the empty
        // state.
        waitFor("list reloaded", () -> list.mRecyclerView.getAdapter().getItemCount() == 1
                && list.mRecyclerView.findViewHolderForAdapterPosition(0) != null);
        assertEquals("发", rowText(list.mRecyclerView, 0, R.id.text));

        // Closing the sent dialog closes the editor.
        ((LetterSendDialog) edit.getSupportFragmentManager().findFragmentByTag("")).dismiss();
        // Dismissing the dialog is what finishes the editor; before that the editor stays open.
        waitFor("editor finished", edit::isFinishing);
    }

    /** The receiver sees "收" from the sender, opens it and reads it; it is then read. */
    @Test
    public void receiverOpensAndReadsALetter() {
        String ME = "13600000113";
        FamilyDetailVO family = AreaSupport.family(backend, ME, MOM);
        long familyId = family.getFamilyId();
        LetterService.getInstance().sendLetter(familyId, letter("孩子，照顾好自己", uidOf(family, MOM))).blockingFirst();
        // Logs the sender out and MOM in, so the list is loaded from the receiver's side.
        AreaSupport.switchUser(backend, MOM);

        LetterFromHomeActivity list = Robolectric.buildActivity(LetterFromHomeActivity.class).setup().get();
        waitFor("one row", () -> list.mRecyclerView.getAdapter().getItemCount() == 1
                && list.mRecyclerView.findViewHolderForAdapterPosition(0) != null);
        assertEquals("收", rowText(list.mRecyclerView, 0, R.id.text));
        // The sender's name is the first three digits of its number followed by "...":
        // "13600000113" becomes "136...".
        assertEquals("136...的来信", rowText(list.mRecyclerView, 0, R.id.text_name));
        // read_image is VISIBLE while the letter is still unread, before it has been opened.
        assertEquals(View.VISIBLE, list.mRecyclerView.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.read_image).getVisibility());

        clickRow(list.mRecyclerView, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Tapping a received letter opens the read screen, while tapping a draft opens the editor
        // (see editAndSaveADraft).
        assertEquals(LetterFromHomeReadActivity.class.getName(), intent.getComponent().getClassName());
        LetterFromHomeReadActivity read = Robolectric.buildActivity(LetterFromHomeReadActivity.class, intent).setup().get();
        waitFor("content", () -> "孩子，照顾好自己".equals(read.mLetterPaper.getContent()));
        waitFor("receiver row", () -> read.mUserRecyclerView.getAdapter().getItemCount() == 1);
        // Opening the letter on the read screen makes the server report readStatus 2.
        assertEquals(2, serverList(familyId).get(0).getReadStatus());
    }

    /** A draft opens in the editor with its content and is saved again. */
    @Test
    public void editAndSaveADraft() {
        String ME = "13600000114";
        FamilyDetailVO family = AreaSupport.family(backend, ME, MOM);
        long familyId = family.getFamilyId();
        // addLetterDraft returns the new draft's id, which is used below to read the saved detail
        // back.
        long id = LetterService.getInstance().addLetterDraft(familyId, letter("写了一半", uidOf(family, MOM))).blockingFirst();
        LetterFromHomeActivity list = Robolectric.buildActivity(LetterFromHomeActivity.class).setup().get();
        clickRow(list.mRecyclerView, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(LetterFromHomeEditActivity.class.getName(), intent.getComponent().getClassName());

        LetterFromHomeEditActivity edit = Robolectric.buildActivity(LetterFromHomeEditActivity.class, intent).setup().get();
        waitFor("draft loaded", () -> "写了一半".equals(edit.letter_paper.getContent()));
        edit.letter_paper.setContent("写完了");
        // The right-hand title action saves the letter as a draft and closes the editor.
        edit.mRightTv.performClick();

        waitFor("editor finished", edit::isFinishing);
        assertEquals("已成功保存为草稿", ShadowToast.getTextOfLatestToast());
        LetterDetailInfo detail = LetterService.getInstance().getLetterDetail(familyId, id).blockingFirst();
        assertEquals("写完了", detail.getContent());
        // Paper 2, stamp 3 and the receiver list are still what letter() seeded; only the content
        // changed, and status 2 shows it is still a draft.
        assertEquals(2, detail.getPaperId());
        assertEquals(3, detail.getStampId());
        assertEquals(Collections.singletonList(uidOf(family, MOM)), detail.getReceivers());
        assertEquals(2, detail.getStatus());
    }

    /** Long-press a draft, choose "删除": it leaves the list and the server. */
    @Test
    public void deleteADraft() {
        String ME = "13600000115";
        FamilyDetailVO family = AreaSupport.family(backend, ME, MOM);
        long familyId = family.getFamilyId();
        LetterService.getInstance().addLetterDraft(familyId, letter("不要了", uidOf(family, MOM))).blockingFirst();
        LetterFromHomeActivity list = Robolectric.buildActivity(LetterFromHomeActivity.class).setup().get();
        waitFor("row", () -> list.mRecyclerView.findViewHolderForAdapterPosition(0) != null);

        // performLongClick returns true only when the long press is consumed.
        assertTrue("the long press is consumed, so no tap follows it",
                list.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.performLongClick());
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        // The first entry in the long-press dialog's list is the delete action.
        clickRow(items, 0);

        waitFor("row removed", () -> list.mRecyclerView.getAdapter().getItemCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(serverList(familyId).isEmpty());
    }

    /** The back key asks whether to keep the letter; confirming saves it as a draft. */
    @Test
    public void backKeyOffersToSaveADraft() {
        String ME = "13600000116";
        AreaSupport.family(backend, ME, MOM);
        long familyId = FamilyManager.getInstance().getCurrentFamilyId();
        // letterId 0 with isNew 0 opens the editor on a new, empty letter, in the same way
        // LetterRulesTest.newLetter does.
        LetterFromHomeEditActivity edit = Robolectric.buildActivity(LetterFromHomeEditActivity.class,
                new Intent().putExtra("letterId", 0L).putExtra("isNew", 0)).setup().get();
        edit.letter_paper.setContent("先存起来");

        // onKeyDown returns true because the editor handles back by showing the keep-letter dialog
        // instead of closing.
        assertTrue(edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // Confirming saves the text as a draft; the single row with status 2 below proves it.
        dialog.findViewById(R.id.confirm_btn).performClick();

        waitFor("editor finished", edit::isFinishing);
        ArrayList<LetterInfo> drafts = serverList(familyId);
        assertEquals(1, drafts.size());
        assertEquals(2, drafts.get(0).getStatus());
    }
}
