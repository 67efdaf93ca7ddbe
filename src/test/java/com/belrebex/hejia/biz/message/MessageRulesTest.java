/*
 * Covers the rules around the same push path: the notification switch, notification taps, the
 * paged offline fetch, the red dot and the in-front check. Each test signs in under its own number
 * and pushes through AreaSupport.operatorMessage. It then reads the outcome from Robolectric
 * shadows (posted notifications, saved pending intents, started activities, the task list),
 * together with the stored rows and the pending count borrowed from MessageJobsTest.
 */
package com.belrebex.hejia.biz.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belrebex.hejia.R;
import com.belrebex.hejia.TestBackend;
import com.belrebex.hejia.biz.letter.AreaSupport;
import com.belrebex.hejia.biz.main.MainActivity;
import com.belrebex.hejia.biz.message.model.MessageVo;
import com.belrebex.hejia.biz.webview.CommonRedirectActivity;
import com.belrebex.hejia.server.LoginManager;
import com.belrebex.hejia.utils.PreferenceCache;
import com.belrebex.stubserver.StubTestApp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import static com.belrebex.hejia.biz.letter.AreaSupport.waitFor;
import static com.belrebex.hejia.biz.message.MessageJobsTest.pendingOnServer;
import static com.belrebex.hejia.biz.message.MessageJobsTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules and error paths under the message jobs. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = StubTestApp.class)
public class MessageRulesTest {
    // Each test has its own number: the app keeps one database per number for the whole process.
    static final String MOM = "13600000252";

    @Rule
    public TestBackend backend = new TestBackend();

    @Before
    public void isolate() throws Exception {
        AreaSupport.isolate();
    }

    static List<Notification> notifications() {
        // Reads every notification posted through the application's NotificationManager as
        // Robolectric's shadow records it; an empty list means nothing was shown.
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    /** With message notifications switched off, a pushed message is still stored and listed. */
    @Test
    public void switchedOffNotificationsStillStoreTheMessage() throws Exception {
        String me = "13600000251";
        backend.login(me);
        // Set before the list opens and before the push, so the switch is already off when the
        // message arrives.
        PreferenceCache.getInstance().putBoolean3("key_message_notify", false);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();

        AreaSupport.operatorMessage(backend, me, "静音消息");

        waitFor("listed", () -> activity.recyclerView.getAdapter().getItemCount() == 1);
        waitFor("stored", () -> stored().size() == 1);
        // The message was listed and stored, yet nothing was posted.
        assertTrue(notifications().isEmpty());
    }

    /**
     * A message pushed while the list is not open is notified; tapping the notification opens the
     * main screen, which passes the message on to the list.
     */
    @Test
    public void notificationTapOpensTheMessageList() throws Exception {
        String me = "13600000253";
        // No MessageActivity is open here, so the push is expected to post a notification.
        AreaSupport.family(backend, me, MOM);
        AreaSupport.operatorMessage(backend, me, "点我");
        waitFor("notified", () -> notifications().size() == 1);

        assertEquals("点我", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's content intent is a PendingIntent; its saved Intent carries the
        // MessageVo as a Serializable extra named message.
        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        MessageVo carried = (MessageVo) tap.getSerializableExtra("message");
        assertEquals("点我", carried.getMessage());
        // MainActivity built from that intent must start MessageActivity with the same message
        // under the same extra.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("点我", ((MessageVo) next.getSerializableExtra("message")).getMessage());
    }

    /** More than one page (50) of offline messages: every page is fetched and stored. */
    @Test
    public void offlineSyncFetchesEveryPage() throws Exception {
        String me = "13600000254";
        AreaSupport.family(backend, me, MOM);
        // While logged out the 55 pushes are not delivered and stay pending, as the count of 55
        // after signing in confirms.
        LoginManager.getInstance().logout();
        for (int i = 0; i < 55; i++) {
            AreaSupport.operatorMessage(backend, me, "离线" + i);
        }
        backend.login(me);
        AreaSupport.useFamily();
        // 55 is more than one page of 50, so the sync needs a second request for the last 5.
        assertEquals(55, pendingOnServer());

        Robolectric.buildActivity(MainActivity.class).setup();
        // Both pages are stored, 50 + 5 = 55; the pending count reaching 0 then shows the fetch
        // completed.
        waitFor("all stored", () -> stored().size() == 55);
        waitFor("fetch finished", () -> pendingOnServer() == 0);
    }

    /** A pushed message lights the main screen's red dot; leaving the message list clears it. */
    @Test
    public void leavingTheMessageListClearsTheRedDot() throws Exception {
        String me = "13600000255";
        AreaSupport.family(backend, me, MOM);
        // The main screen is resumed before the push so its dot can react.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View dot = main.findViewById(R.id.message_dot);
        AreaSupport.operatorMessage(backend, me, "新消息");
        waitFor("red dot", () -> dot.getVisibility() == View.VISIBLE);

        ActivityController<MessageActivity> list = Robolectric.buildActivity(MessageActivity.class).setup();
        // Two rows are expected in the list before it is left.
        waitFor("listed", () -> list.get().recyclerView.getAdapter().getItemCount() == 2);
        // Pausing the list is enough; the activity is not destroyed.
        list.pause();
        waitFor("red dot cleared", () -> dot.getVisibility() == View.GONE);
    }

    /** A message handed to the list at start (from a notification) has its action opened at once. */
    @Test
    public void messageHandedToTheListIsOpened() {
        backend.login("13600000256");
        MessageVo vo = new MessageVo();
        vo.setType(1);
        vo.setMessage("看看");
        // The inner quotes around mid are escaped twice, once for the Java literal and once for
        // JSON, so the action stays one JSON string.
        vo.setExtdata("{\"action\":\"native://openletter?data={\\\"mid\\\":9}\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class).putExtra("message", vo);

        // The message is handed over as an extra at launch, so setup() alone opens its action; the
        // redirect intent's data is the action with the escapes removed.
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonRedirectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("native://openletter?data={\"mid\":9}", next.getDataString());
    }

    /** While the message list is in front, the notification of a new message is cleared at once. */
    @Test
    public void listInFrontClearsTheNewMessagesNotification() throws Exception {
        String me = "13600000257";
        backend.login(me);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // Robolectric's ActivityManager shadow is given one task whose top activity is
        // MessageActivity, so a foreground check sees the list in front.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(activity, MessageActivity.class);
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(top));

        AreaSupport.operatorMessage(backend, me, "我在看");

        waitFor("listed", () -> activity.recyclerView.getAdapter().getItemCount() == 1);
        // The row appeared, but no notification is left.
        assertTrue(notifications().isEmpty());
    }
}
