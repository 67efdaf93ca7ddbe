package com.belrebex.stubserver;

import com.belrebex.component.aace.d.c_2;
import com.belrebex.component.aace.d.e;
import com.belrebex.component.protocol.imlogin.GuardDevice;
import com.belrebex.component.protocol.imlogin.IMLoginClient;
import com.belrebex.component.protocol.imlogin.LoginStruct;
import com.belrebex.component.protocol.msgcenter.MsgCenterClient;
import com.belrebex.hejia.event.EventLogout;
import com.belrebex.hejia.server.LoginManager;
import com.belrebex.hejia.server.RxLoginService;
import com.belrebex.hejia.utils.UrlConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
    private StubServer server;
    private final CountDownLatch loggedOut = new CountDownLatch(1);
    private volatile String logoutText;

    @Before
    public void start() throws Exception {
        Properties settings = new Properties();
        settings.setProperty("HTTP_PORT", "0");
        server = new StubServer("127.0.0.1", 0, settings);
        server.start();
        UrlConstants.RPC_HOST = "127.0.0.1";
        UrlConstants.RPC_PORT = String.valueOf(server.getPort());
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onLogout(EventLogout event) {
        logoutText = event.errorMsg;
        loggedOut.countDown();
    }

    private String lastCode(String phone) {
        List<String> sms = server.smsTo(phone);
        Matcher m = Pattern.compile("(\\d{6})").matcher(sms.get(sms.size() - 1));
        assertTrue(m.find());
        return m.group(1);
    }

    @Test
    public void appLogsInAndIsForcedOutByAnotherDevice() throws Exception {
        String phone = "13600000001";
        assertTrue(RxLoginService.getInstance().requestCheckCode(phone, 0).blockingFirst());
        assertTrue(RxLoginService.getInstance().checkCodeLogin(phone, lastCode(phone)).blockingFirst());
        assertTrue(LoginManager.getInstance().isLoggedIn());

        // A call that needs the session: LoginManager logs the channel in with its token first.
        c_2 count = new c_2();
        assertEquals(0, MsgCenterClient.get().getOfflineMsgCount(count));
        assertTrue(LoginManager.getInstance().loggedIn);

        // The same number logs in on another phone: the server pushes IMSC.forceDisconnect.
        IMLoginClient.get();
        try (RawClient other = new RawClient(server.getPort())) {
            assertEquals(0, IMLoginClient.__unpackGetCheckCode(other.call("IMLogin", "getCheckCode",
                    IMLoginClient.__packGetCheckCode(phone, 1, "1.1.0")), new e(), new e()));
            GuardDevice device = new GuardDevice();
            device.setImei("another-phone");
            device.setModel("x");
            assertEquals(0, IMLoginClient.__unpackCheckcodeLogin(other.call("IMLogin", "checkcodeLogin",
                    IMLoginClient.__packCheckcodeLogin(phone, lastCode(phone), "1.1.0", device)), new LoginStruct(), new e()));
            assertTrue(loggedOut.await(5, TimeUnit.SECONDS));
            assertFalse(logoutText == null || logoutText.isEmpty());
            assertFalse(LoginManager.getInstance().isLoggedIn());
        }
    }
}
