/*
 * Feeds a packed SysMessage with msgType 23 straight into MessagePush.notifyMsg and checks the
 * outcome on the default EventBus. The message's extdata JSON must come back as a sticky
 * EventActitityDialog with its type, image and action, while nothing is written to the repository.
 * Because the default bus lives for the whole process, the sticky event is removed after the test.
 */
package com.belrebex.hejia.biz.message.data;

import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.protocol.msgstruct.SysMessage;
import com.belrebex.hejia.TestBackend;
import com.belrebex.hejia.biz.letter.AreaSupport;
import com.belrebex.hejia.event.EventActitityDialog;
import com.belrebex.hejia.db.message.RepositoryProvider;
import com.belrebex.stubserver.StubTestApp;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The push handler's activity branch (msgType 23), which the stand-in server never sends: its
 * extdata becomes a sticky dialog event for the main screen, and nothing is stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = StubTestApp.class)
public class MessagePushTest {
    @Rule
    public TestBackend backend = new TestBackend();

    @Before
    public void isolate() throws Exception {
        AreaSupport.isolate();
    }

    @After
    public void clearSticky() {
        // Sticky events stay on the process-wide default bus; removing this one keeps later
        // getStickyEvent calls in other tests from seeing it.
        EventBus.getDefault().removeStickyEvent(EventActitityDialog.class);
    }

    @Test
    public void activityPushBecomesAStickyDialogEvent() throws Exception {
        backend.login("13600000261");
        SysMessage msg = new SysMessage();
        msg.setType(1);
        msg.setMessage("活动".getBytes(StandardCharsets.UTF_8));
        msg.setExtdata("{\"type\":2,\"image\":\"https://img.example/a.png\",\"action\":\"https://act.example/\"}"
                .getBytes(StandardCharsets.UTF_8));
        msg.setSenderName("系统");
        // The buffer is sized from msg.size(); packData then writes into it through packer, which
        // is handed the array first.
        byte[] data = new byte[msg.size()];
        c_2 packer = new c_2();
        packer.b(data);
        msg.packData(packer);

        // The sticky event is read right after this call, so the test expects it to be posted
        // before notifyMsg returns.
        new MessagePush().notifyMsg("0", 23, data, 0, System.currentTimeMillis());

        EventActitityDialog event = EventBus.getDefault().getStickyEvent(EventActitityDialog.class);
        assertNotNull(event);
        // type 2, image and action each match the value in the extdata JSON.
        assertEquals(2, event.type);
        assertEquals("https://img.example/a.png", event.image);
        assertEquals("https://act.example/", event.action);
        // The pause gives any asynchronous save time to happen before the repository is checked to
        // be empty.
        Thread.sleep(200);
        assertTrue(RepositoryProvider.getInstance().getGenericRepository().loadMessages(0, 10).blockingFirst().isEmpty());
    }
}
