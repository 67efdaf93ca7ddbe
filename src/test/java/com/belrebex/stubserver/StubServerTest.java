package com.belrebex.stubserver;

import com.belrebex.component.aace.ConnectionManager;
import com.belrebex.component.aace.d.e;
import com.belrebex.component.protocol.cmcc4glogin.Cmcc4GLoginClient;
import com.belrebex.component.protocol.cmcc4glogin.LoginRequestCmcc4G;
import com.belrebex.component.protocol.cmcc4glogin.LoginResponseCmcc4G;
import com.belrebex.component.protocol.im.imsc.SCImpl;
import com.belrebex.component.protocol.imlogin.GuardDevice;
import com.belrebex.component.protocol.imlogin.IMLoginClient;
import com.belrebex.component.protocol.imlogin.LoginStruct;
import com.belrebex.component.protocol.imlogin.NewUpdateCheckCallback;
import com.belrebex.component.protocol.imlogin.UpdateStruct;
import com.belrebex.component.protocol.msgcenter.MsgCenterClient;
import com.belrebex.component.util.UrlKeyHelper;
import com.belrebex.hejia.TestBackend;
import com.belrebex.hejia.utils.UrlConstants;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The stand-in backend, started in this process on a free port, called through the app's own
 * transport (ConnectionManager) and generated clients. No login listener is registered, so the
 * calls run on one unauthenticated channel that the login calls then bind to a user.
 */
public class StubServerTest {
    private static final String CMCC_MOBILE = "13900000009";
    private static StubServer server;
    private static final AtomicInteger phones = new AtomicInteger(1000);

    @BeforeClass
    public static void start() throws Exception {
        Properties settings = new Properties();
        settings.setProperty("CMCC_MOBILE", CMCC_MOBILE);
        settings.setProperty("HTTP_PORT", "0");
        server = new StubServer("127.0.0.1", 0, settings);
        server.start();
        UrlConstants.RPC_HOST = "127.0.0.1";
        UrlConstants.RPC_PORT = String.valueOf(server.getPort());
    }

    @AfterClass
    public static void stop() {
        ConnectionManager.getInstance().disconnect();
        server.stop();
    }

    private static String newPhone() {
        return "1380000" + phones.incrementAndGet();
    }

    private static GuardDevice device(String imei) {
        GuardDevice d = new GuardDevice();
        d.setImei(imei);
        d.setModel("test_phone");
        return d;
    }

    /** Asks for a check code and reads it from the text message the server "sent". */
    private static String requestCode(String phone) {
        int before = server.smsTo(phone).size();
        assertEquals(0, IMLoginClient.get().getCheckCode(phone, 0, "1.1.0", new e(), new e(), 10000, false));
        assertEquals(before + 1, server.smsTo(phone).size());
        return TestBackend.lastCode(server, phone);
    }

    private static int codeLogin(String phone, String code, LoginStruct info, e text) {
        return IMLoginClient.get().checkcodeLogin(phone, code, "1.1.0", device("imei-a"), info, text, 10000, false);
    }

    @Test
    public void blockingCallGetsCheckCode() {
        String phone = newPhone();
        e id = new e();
        e expire = new e();
        assertEquals(0, IMLoginClient.get().getCheckCode(phone, 0, "1.1.0", id, expire, 10000, false));
        assertFalse(id.a().isEmpty());
        assertTrue(Long.parseLong(expire.a()) > System.currentTimeMillis());
        assertTrue(server.smsTo(phone).get(0).matches(".*\\d{6}.*"));
    }

    @Test
    public void asyncCallGetsUpdateInfo() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        int[] ret = {-1};
        UpdateStruct[] info = new UpdateStruct[1];
        assertTrue(IMLoginClient.get().async_newUpdateCheck("1.1.0", 0, new NewUpdateCheckCallback() {
            @Override
            protected void process(int r, UpdateStruct updateInfo) {
                ret[0] = r;
                info[0] = updateInfo;
                done.countDown();
            }
        }, 10000, false));
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(0, ret[0]);
        assertEquals(0, info[0].getStatus());
    }

    @Test
    public void checkCodeLoginCreatesUserAndTokensWork() {
        String phone = newPhone();
        LoginStruct first = new LoginStruct();
        assertEquals(0, codeLogin(phone, requestCode(phone), first, new e()));
        assertTrue(Long.parseLong(first.getUserId()) > 0);
        assertFalse(first.getLoginToken().isEmpty());
        assertFalse(first.getBusinessToken().isEmpty());
        assertTrue(Math.abs(first.getTimestamp() - System.currentTimeMillis()) < 60000);

        // Token login with the issued token; a made-up token is refused with 309.
        LoginStruct again = new LoginStruct();
        assertEquals(0, IMLoginClient.get().newTokenLogin(phone, first.getLoginToken(), "1.1.0", again, new e(), 10000, false));
        assertEquals(first.getUserId(), again.getUserId());
        assertEquals(309, IMLoginClient.get().newTokenLogin(phone, "nope", "1.1.0", new LoginStruct(), new e(), 10000, false));

        // The code is used up: it cannot log in twice.
        assertEquals(303, codeLogin(phone, TestBackend.lastCode(server, phone), new LoginStruct(), new e()));
    }

    @Test
    public void wrongCheckCodeGives303() {
        String phone = newPhone();
        String code = requestCode(phone);
        String wrong = code.equals("123456") ? "654321" : "123456";
        e text = new e();
        assertEquals(303, codeLogin(phone, wrong, new LoginStruct(), text));
        assertFalse(text.a().isEmpty());
        // The right code still works afterwards.
        assertEquals(0, codeLogin(phone, code, new LoginStruct(), new e()));
    }

    @Test
    public void passwordLoginWrongPasswordGives308() {
        String phone = newPhone();
        assertEquals(0, codeLogin(phone, requestCode(phone), new LoginStruct(), new e()));
        String digest = UrlKeyHelper.digest("Secret#123");
        assertEquals(0, IMLoginClient.get().resetPassword(phone, requestCode(phone), digest, 10000, false));

        assertEquals(308, IMLoginClient.get().newPasswdLogin(phone, UrlKeyHelper.digest("wrong"), "1.1.0",
                device("imei-a"), new LoginStruct(), new e(), 10000, false));
        LoginStruct info = new LoginStruct();
        assertEquals(0, IMLoginClient.get().newPasswdLogin(phone, digest, "1.1.0",
                device("imei-a"), info, new e(), 10000, false));
        assertFalse(info.getLoginToken().isEmpty());
    }

    @Test
    public void passwordLoginWithoutPasswordGives327Or329() {
        String phone = newPhone();
        // No such user yet: 329, the app offers check code login.
        assertEquals(329, IMLoginClient.get().newPasswdLogin(phone, UrlKeyHelper.digest("x"), "1.1.0",
                device("imei-a"), new LoginStruct(), new e(), 10000, false));
        // The user exists (made by a check code login) but has set no password: 327.
        assertEquals(0, codeLogin(phone, requestCode(phone), new LoginStruct(), new e()));
        assertEquals(327, IMLoginClient.get().newPasswdLogin(phone, UrlKeyHelper.digest("x"), "1.1.0",
                device("imei-a"), new LoginStruct(), new e(), 10000, false));
    }

    @Test
    public void oneTapLoginTakesTheStandInToken() {
        LoginRequestCmcc4G request = new LoginRequestCmcc4G();
        request.setToken(Base64.getEncoder().encodeToString(CMCC_MOBILE.getBytes(StandardCharsets.UTF_8)));
        LoginStruct info = new LoginStruct();
        LoginResponseCmcc4G response = new LoginResponseCmcc4G();
        assertEquals(0, Cmcc4GLoginClient.get().loginFromPhoneWithSign(request, "1.1.0", device("imei-a"),
                false, 0, info, response, 10000, false));
        assertEquals(CMCC_MOBILE, response.getMobile());
        assertFalse(info.getLoginToken().isEmpty());

        request.setToken(Base64.getEncoder().encodeToString("13911111111".getBytes(StandardCharsets.UTF_8)));
        LoginResponseCmcc4G refused = new LoginResponseCmcc4G();
        assertEquals(332, Cmcc4GLoginClient.get().loginFromPhoneWithSign(request, "1.1.0", device("imei-a"),
                false, 0, new LoginStruct(), refused, 10000, false));
        assertFalse(refused.getErrMsg().isEmpty());
    }

    @Test
    public void loginOnAnotherDevicePushesForceDisconnect() throws Exception {
        CountDownLatch pushed = new CountDownLatch(1);
        int[] reason = {-1};
        new SCImpl() {
            @Override
            public void forceDisconnect(int r) {
                reason[0] = r;
                pushed.countDown();
            }
        };
        String phone = newPhone();
        LoginStruct mine = new LoginStruct();
        assertEquals(0, codeLogin(phone, requestCode(phone), mine, new e()));

        // The same number logs in on another phone, over its own socket.
        String code = requestCode(phone);
        try (RawClient other = new RawClient(server.getPort())) {
            LoginStruct theirs = new LoginStruct();
            assertEquals(0, IMLoginClient.__unpackCheckcodeLogin(other.call("IMLogin", "checkcodeLogin",
                    IMLoginClient.__packCheckcodeLogin(phone, code, "1.1.0", device("imei-b"))), theirs, new e()));
            assertEquals(mine.getUserId(), theirs.getUserId());

            assertTrue(pushed.await(5, TimeUnit.SECONDS));
            assertEquals(LoginService.REASON_OTHER_DEVICE, reason[0]);
            // The first phone's token no longer logs in.
            assertEquals(309, IMLoginClient.get().newTokenLogin(phone, mine.getLoginToken(), "1.1.0",
                    new LoginStruct(), new e(), 10000, false));
        }
    }

    @Test
    public void callsBeforeLoginGet100() throws Exception {
        try (RawClient raw = new RawClient(server.getPort())) {
            assertEquals(100, MsgCenterClient.__unpackFinishGetOfflineMsg(
                    raw.call("MsgCenter", "finishGetOfflineMsg", MsgCenterClient.__packFinishGetOfflineMsg())));
            // An unknown service or method is a transport error.
            assertEquals(-90003, raw.call("NoSuch", "x", new byte[]{0}).getRetcode());
            assertEquals(-90004, raw.call("IMLogin", "noSuch", new byte[]{0}).getRetcode());
        }
    }
}
