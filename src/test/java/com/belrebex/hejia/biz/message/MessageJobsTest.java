/*
 * Drives the message screen and the push path under Robolectric against the TestBackend rule, with
 * AreaSupport.isolate run before each test. Helpers at the top seed messages straight into the
 * repository, read them back, pull a list row's text and ask the message-center client how many
 * messages still wait on the server. The tests then build activities, poll with waitFor until
 * asynchronous work shows up, and assert on rows, stored entities, started intents and the pending
 * count. MessageRulesTest borrows stored and pendingOnServer.
 */
package com.belrebex.hejia.biz.message;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrebex.component.aace.d.c_2;
import com.belrebex.component.protocol.msgcenter.MsgCenterClient;
import com.belrebex.hejia.R;
import com.belrebex.hejia.TestBackend;
import com.belrebex.hejia.biz.family.model.FamilyDetailVO;
import com.belrebex.hejia.biz.letter.AreaSupport;
import com.belrebex.hejia.biz.letter.LetterFromHomeReadActivity;
import com.belrebex.hejia.biz.letter.service.LetterService;
import com.belrebex.hejia.biz.main.MainActivity;
import com.belrebex.hejia.biz.message.model.MessageVo;
import com.belrebex.hejia.biz.message.model.mapper.MessageMapper;
import com.belrebex.hejia.biz.webview.CommonRedirectActivity;
import com.belrebex.hejia.db.entity.MessageEntity;
import com.belrebex.hejia.db.message.RepositoryProvider;
import com.belrebex.component.protocol.letterhomestruct.AddLetterHomeInfo;
import com.belrebex.stubserver.StubTestApp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.belrebex.hejia.biz.letter.AreaSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The message jobs: the list, a pushed message, and the offline sync at start. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = StubTestApp.class)
public class MessageJobsTest {
    // Each test has its own numbers: the app keeps one database per number for the whole process.
    static final String MOM = "13600000202";

    /**
     * JUnit makes a new test instance per test, so each test gets its own backend rule to sign in
     * and push through.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    @Before
    public void isolate() throws Exception {
        AreaSupport.isolate();
    }

    static List<MessageEntity> stored() {
        // Reads up to 100 rows from offset 0 and blocks for the first emission; no test here
        // stores more than 25, so one read sees them all.
        return RepositoryProvider.getInstance().getGenericRepository().loadMessages(0, 100).blockingFirst();
    }

    static void store(List<MessageVo> messages) {
        // The save may finish after the call returns, so the next line polls. The wait compares
        // the whole stored count with the list size, so the store must start empty: with 3 rows
        // already there, saving 25 would show 28 and the wait for 25 would never end.
        RepositoryProvider.getInstance().getGenericRepository().saveMessages(MessageMapper.INSTANCE.messageVoList2Db(messages));
        waitFor("stored", () -> stored().size() == messages.size());
    }

    static MessageVo message(long id, String text, String extdata) {
        MessageVo vo = new MessageVo();
        vo.setMsgId(id);
        vo.setType(1);
        vo.setMessage(text);
        // sendTime grows one minute per id from a fixed base, so a higher id is newer: id 25 gets
        // 1_700_001_500_000 and id 1 gets 1_700_000_060_000.
        vo.setSendTime(1_700_000_000_000L + id * 60_000);
        vo.setExtdata(extdata);
        return vo;
    }

    static String rowText(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, which would
        // throw here, so every caller waits for the holder first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_content)).getText().toString();
    }

    static int pendingOnServer() {
        c_2 count = new c_2();
        // The call must return 0; the count then comes back through the object passed in and is
        // read after the assert, so any other code fails the test before a count is used.
        assertEquals(0, MsgCenterClient.get().getOfflineMsgCount(count));
        return count.a();
    }

    /** Stored messages are listed newest first, 20 a page, and the next page loads at the end. */
    @Test
    public void messageListPagesStoredMessages() {
        String ME = "13600000211";
        backend.login(ME);
        List<MessageVo> messages = new ArrayList<>();
        // 25 messages: a full page of 20 plus 5 left for the second page.
        for (int i = 1; i <= 25; i++) {
            messages.add(message(i, "消息" + i, null));
        }
        store(messages);

        // setup() runs create, start and resume, so the list begins loading at once.
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = activity.recyclerView;
        // 21 items are the 20 newest messages plus one trailing row; the wait also needs row 0
        // laid out before its text is read.
        waitFor("first page", () -> list.getAdapter().getItemCount() == 21 && list.findViewHolderForAdapterPosition(0) != null);
        // Newest first: 消息25 has the latest sendTime.
        assertEquals("消息25", rowText(list, 0));
        // The trailing row at position 20, just past the page of 20, has its own view type, 10086.
        assertEquals(10086, list.getAdapter().getItemViewType(20));

        // Scrolling to the trailing row loads the next page; 26 = 25 messages + the trailing row.
        list.scrollToPosition(20);
        waitFor("second page", () -> list.getAdapter().getItemCount() == 26);
        // Scrolled again once the page is in so that row 20 is laid out; it now holds the 21st
        // newest message, 消息5 (25 − 20).
        list.scrollToPosition(20);
        waitFor("row 20", () -> list.findViewHolderForAdapterPosition(20) != null);
        assertEquals("消息5", rowText(list, 20));
        // After the last page the trailing row sits at the end, position 25.
        assertEquals(10086, list.getAdapter().getItemViewType(25));
    }

    /** A message with an action opens it when tapped (here a letter, through CommonRedirectActivity). */
    @Test
    public void tappingAMessageOpensItsAction() {
        String ME = "13600000212";
        backend.login(ME);
        String action = "native://openletter?data={\"mid\":7}";
        // replace escapes the action's inner quotes, so the extdata stays valid JSON with the
        // whole action as one string value.
        store(Collections.singletonList(message(1, "你有一封家书", "{\"action\":\"" + action.replace("\"", "\\\"") + "\"}")));

        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = activity.recyclerView;
        waitFor("row", () -> list.findViewHolderForAdapterPosition(0) != null);
        // A message that carries an action shows two spaces and 立即查看 after its text.
        assertEquals("你有一封家书  立即查看", rowText(list, 0));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The tap starts CommonRedirectActivity; building that activity from the captured intent
        // makes it start the letter screen, whose letterId must be the mid 7 from the action.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonRedirectActivity.class.getName(), next.getComponent().getClassName());
        CommonRedirectActivity redirect = Robolectric.buildActivity(CommonRedirectActivity.class, next).setup().get();
        Intent read = shadowOf(redirect).getNextStartedActivity();
        assertEquals(LetterFromHomeReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(7L, read.getLongExtra("letterId", 0));
    }

    /** A message pushed while the app runs is stored, acknowledged and listed at once. */
    @Test
    public void pushedMessageReachesTheListAndTheNotification() throws Exception {
        String ME = "13600000213";
        backend.login(ME);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = activity.recyclerView;
        // With no stored messages the list starts hidden.
        assertEquals(View.GONE, list.getVisibility());

        // The push comes in after the activity has resumed, so the open list has to take it in
        // without the test reloading anything.
        AreaSupport.operatorMessage(backend, ME, "今晚回家吃饭");

        waitFor("listed", () -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("今晚回家吃饭", rowText(list, 0));
        // The list turns visible once it has a row.
        assertEquals(View.VISIBLE, list.getVisibility());
        waitFor("stored", () -> stored().size() == 1);
        assertEquals("今晚回家吃饭", stored().get(0).getMessage());
        // The pending count on the server reaching 0 shows the push was acknowledged.
        waitFor("acknowledged", () -> pendingOnServer() == 0);
    }

    /** Messages kept while the app was closed are fetched at start, stored and flagged unread. */
    @Test
    public void offlineMessagesAreSyncedAtStart() {
        String ME = "13600000214";
        // Sets up a family of ME and MOM; the uid of ME's own member record addresses the letter.
        FamilyDetailVO family = AreaSupport.family(backend, ME, MOM);
        String me = family.getMyFamilyMemberVO().getUid();
        // The letter is sent as MOM, so it waits on the server for ME; after switching back
        // exactly 1 is pending.
        AreaSupport.switchUser(backend, MOM);
        AddLetterHomeInfo info = new AddLetterHomeInfo();
        info.setPaperId(1);
        info.setStampId(1);
        info.setContent("想你");
        info.setReceivers(new ArrayList<>(Collections.singletonList(me)));
        LetterService.getInstance().sendLetter(family.getFamilyId(), info).blockingFirst();
        AreaSupport.switchUser(backend, ME);
        assertEquals(1, pendingOnServer());

        // Starting the main screen runs the offline fetch: the letter comes back as one stored
        // message of type 3 that names MOM, and it lights the red dot.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("stored", () -> stored().size() == 1);
        assertEquals(MOM + "给你写了一封家书", stored().get(0).getMessage());
        assertEquals(3, stored().get(0).getType());
        waitFor("red dot", () -> main.findViewById(R.id.message_dot).getVisibility() == View.VISIBLE);
        // The pending count falls to 0 once the fetch has finished.
        waitFor("fetch finished", () -> pendingOnServer() == 0);
    }
}
