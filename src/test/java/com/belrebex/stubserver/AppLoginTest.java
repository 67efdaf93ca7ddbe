package com.belrebex.stubserver;

import com.belrebex.component.aace.d.c_2;
import com.belrebex.component.aace.d.e;
import com.belrebex.component.protocol.imlogin.GuardDevice;
import com.belrebex.component.protocol.imlogin.IMLoginClient;
import com.belrebex.component.protocol.imlogin.LoginStruct;
import com.belrebex.component.protocol.msgcenter.MsgCenterClient;
import com.belrebex.hejia.TestBackend;
import com.belrebex.hejia.event.EventLogout;
import com.belrebex.hejia.server.LoginManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The app's own login path (RxLoginService, LoginManager and its connect listener) against the
 * stand-in backend, and the forced-logout push reaching the app's PushLogin.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = StubTestApp.class)
public class AppLoginTest {
    @Rule
    public TestBackend backend = new TestBackend();
    private final CountDownLatch loggedOut = new CountDownLatch(1);
    private volatile String logoutText;

    @Before
    public void start() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLogout(EventLogout event) {
        logoutText = event.errorMsg;
        loggedOut.countDown();
    }

    @Test
    public void appLogsInAndIsForcedOutByAnotherDevice() throws Exception {
        String phone = "13600000001";
        backend.login(phone);

        // A call that needs the session: LoginManager logs the channel in with its token first.
        c_2 count = new c_2();
        assertEquals(0, MsgCenterClient.get().getOfflineMsgCount(count));
        assertTrue(LoginManager.getInstance().loggedIn);

        // The same number logs in on another phone: the server pushes IMSC.forceDisconnect.
        IMLoginClient.get();
        try (RawClient other = new RawClient(backend.server.getPort())) {
            assertEquals(0, IMLoginClient.__unpackGetCheckCode(other.call("IMLogin", "getCheckCode",
                    IMLoginClient.__packGetCheckCode(phone, 1, "1.1.0")), new e(), new e()));
            GuardDevice device = new GuardDevice();
            device.setImei("another-phone");
            device.setModel("x");
            assertEquals(0, IMLoginClient.__unpackCheckcodeLogin(other.call("IMLogin", "checkcodeLogin",
                    IMLoginClient.__packCheckcodeLogin(phone, backend.lastCode(phone), "1.1.0", device)), new LoginStruct(), new e()));
            assertTrue(loggedOut.await(5, TimeUnit.SECONDS));
            assertFalse(logoutText == null || logoutText.isEmpty());
            assertFalse(LoginManager.getInstance().isLoggedIn());
        }
    }
}
