package com.belrebex.hejia.biz.login;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.component.aace.ConnectionManager;
import com.belrebex.component.aace.ConnectionManager2;
import com.belrebex.component.aace.d.c_2;
import com.belrebex.component.aace.d.e;
import com.belrebex.component.aace.data.ChannelResult;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.model.SndPkgNode;
import com.belrebex.component.protocol.imlogin.GuardDevice;
import com.belrebex.component.protocol.imlogin.IMLoginClient;
import com.belrebex.component.protocol.imlogin.LoginStruct;
import com.belrebex.component.protocol.msgcenter.MsgCenterClient;
import com.belrebex.hejia.R;
import com.belrebex.hejia.TestBackend;
import com.belrebex.hejia.biz.main.MainActivity;
import com.belrebex.hejia.event.EventLogout;
import com.belrebex.hejia.server.LoginManager;
import com.belrebex.hejia.server.RxLoginService;
import com.belrebex.hejia.utils.PreferenceCache;
import com.belrebex.hejia.utils.UrlConstants;
import com.belrebex.stubserver.StubTestApp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.Socket;
import java.nio.channels.SocketChannel;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.belrebex.hejia.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login jobs other than the start from the launcher: the check code, the three logins from
 * the login screen, and the session's life on the socket (re-login with the saved token, the
 * heartbeat after a lost connection, the logout pushed by the server).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = StubTestApp.class)
public class LoginJobsTest {
    private static final String PHONE = "13600000031";
    private static final String PASSWORD = "Abcd1234!";

    @Rule
    public TestBackend backend = new TestBackend();

    private final List<EventLogout> logouts = new CopyOnWriteArrayList<>();

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLogout(EventLogout event) {
        logouts.add(event);
    }

    /** A tap; ButterKnife takes the next one only after the main looper ran. */
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static LoginActivity loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private static boolean started(LoginActivity login, Class<?> type) {
        Intent next = shadowOf(login).peekNextStartedActivity();
        return next != null && type.getName().equals(next.getComponent().getClassName());
    }

    private static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Gives the user a password through the app's reset, with a fresh check code. */
    private void setPassword(String phone, String password) {
        assertTrue(RxLoginService.getInstance().requestCheckCode(phone, 1).blockingFirst());
        assertTrue(RxLoginService.getInstance().resetPassword2(phone, backend.lastCode(phone), password).blockingFirst());
    }

    /**
     * Logs out once the login's own work is done, as the user would later: the first call on the
     * session logs the socket in with the token and posts the save of the answer.
     */
    private static void signOut() {
        waitFor("socket logged in", () -> LoginManager.getInstance().loggedIn);
        ShadowLooper.idleMainLooper();
        LoginManager.getInstance().logout();
        ShadowLooper.idleMainLooper();
        assertFalse(LoginManager.getInstance().isLoggedIn());
    }

    /** The same number signs in by check code on another phone, over its own socket. */
    private void loginOnAnotherPhone(String phone) throws Exception {
        try (Socket socket = new Socket("127.0.0.1", backend.server.getPort())) {
            socket.setSoTimeout(5000);
            assertEquals(0, IMLoginClient.__unpackGetCheckCode(call(socket, 1, "getCheckCode",
                    IMLoginClient.__packGetCheckCode(phone, 1, "1.1.0")), new e(), new e()));
            GuardDevice device = new GuardDevice();
            device.setImei("another-phone");
            device.setModel("other_model");
            assertEquals(0, IMLoginClient.__unpackCheckcodeLogin(call(socket, 2, "checkcodeLogin",
                    IMLoginClient.__packCheckcodeLogin(phone, backend.lastCode(phone), "1.1.0", device)),
                    new LoginStruct(), new e()));
        }
    }

    private static ResponseNode call(Socket socket, int seq, String method, byte[] payload) throws Exception {
        socket.getOutputStream().write(SndPkgNode.request(SndPkgNode.TYPE_REQUEST, seq, "IMLogin", method, payload).encode());
        InputStream in = socket.getInputStream();
        SndPkgNode node;
        do {
            node = SndPkgNode.read(in);
        } while (node.getType() != SndPkgNode.TYPE_REPLY || node.getSeq() != seq);
        return new ResponseNode(node.getRetcode(), node.getData());
    }

    /** Job 5: a wrong number is refused on the screen; a good one gets an SMS and a 30 s countdown. */
    @Test
    public void checkCodeRequestCountsDownAndRefusesABadNumber() {
        LoginActivity login = loginScreen();
        TextView button = login.findViewById(R.id.get_checkcode);

        click(button);
        assertEquals("请输入正确的手机号码", latestToast());
        type(login, R.id.edit_phone, "23600000031");
        click(button);
        assertEquals("请输入正确的手机号码", latestToast());
        assertTrue(backend.server.smsTo("23600000031").isEmpty());

        type(login, R.id.edit_phone, PHONE);
        click(button);
        waitFor("countdown", () -> !button.isEnabled());
        assertEquals(1, backend.server.smsTo(PHONE).size());
        assertTrue(button.getText().toString().matches("\\d+s"));

        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(button.isEnabled());
        assertEquals(login.getString(R.string.get_code), button.getText().toString());

        // Asking again within the server's 30 s (from a new screen) is refused with its message.
        LoginActivity again = loginScreen();
        type(again, R.id.edit_phone, PHONE);
        click(again.findViewById(R.id.get_checkcode));
        waitFor("too frequent", () -> "验证码发送太频繁，请稍后再试".equals(latestToast()));
        assertEquals(1, backend.server.smsTo(PHONE).size());
        assertTrue(again.findViewById(R.id.get_checkcode).isEnabled());
    }

    /** Job 6: a wrong check code shows the error and leaves the user on the login screen. */
    @Test
    public void wrongCheckCodeShowsTheErrorAndStaysLoggedOut() {
        LoginActivity login = loginScreen();
        type(login, R.id.edit_phone, PHONE);
        click(login.findViewById(R.id.get_checkcode));
        waitFor("sms", () -> !backend.server.smsTo(PHONE).isEmpty());
        String wrong = backend.lastCode(PHONE).equals("000000") ? "111111" : "000000";
        type(login, R.id.edit_check_code, wrong);
        waitFor("login enabled", () -> login.findViewById(R.id.login_btn).isEnabled());

        click(login.findViewById(R.id.login_btn));
        waitFor("error toast", () -> "验证码错误".equals(latestToast()));
        assertFalse(LoginManager.getInstance().isLoggedIn());
        assertFalse(started(login, MainActivity.class));
        assertFalse(login.isFinishing());
    }

    /** Job 7: password mode; a wrong password shows its error, the right one opens the main screen. */
    @Test
    public void passwordLoginRefusesAWrongPasswordAndAcceptsTheRightOne() {
        backend.login(PHONE);
        setPassword(PHONE, PASSWORD);
        signOut();

        LoginActivity login = loginScreen();
        click(login.findViewById(R.id.password_login));
        assertEquals(View.VISIBLE, login.findViewById(R.id.edit_password).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.get_checkcode).getVisibility());
        type(login, R.id.edit_phone, PHONE);
        type(login, R.id.edit_password, "Wrong1234!");
        click(login.findViewById(R.id.login_btn));
        waitFor("error toast", () -> "密码错误或用户不存在".equals(latestToast()));
        assertFalse(LoginManager.getInstance().isLoggedIn());

        type(login, R.id.edit_password, PASSWORD);
        click(login.findViewById(R.id.login_btn));
        waitFor("main screen", () -> started(login, MainActivity.class));
        assertTrue(LoginManager.getInstance().isLoggedIn());
        assertEquals(PHONE, LoginManager.getInstance().getNewToken());
        // The next login screen offers the number that logged in last.
        assertEquals(PHONE, ((EditText) loginScreen().findViewById(R.id.edit_phone)).getText().toString());
    }

    /** Job 7: after five wrong passwords even the right one is refused for a while. */
    @Test
    public void fiveWrongPasswordsLockTheAccount() {
        backend.login(PHONE);
        setPassword(PHONE, PASSWORD);
        signOut();

        LoginActivity login = loginScreen();
        click(login.findViewById(R.id.password_login));
        type(login, R.id.edit_phone, PHONE);
        type(login, R.id.edit_password, "Wrong1234!");
        for (int i = 0; i < 5; i++) {
            ShadowToast.reset();
            click(login.findViewById(R.id.login_btn));
            waitFor("refused", () -> latestToast() != null);
        }
        ShadowToast.reset();
        type(login, R.id.edit_password, PASSWORD);
        click(login.findViewById(R.id.login_btn));
        waitFor("locked", () -> "输错密码次数过多，请稍后再试".equals(latestToast()));
        assertFalse(LoginManager.getInstance().isLoggedIn());
    }

    /** Job 7: a user with no password gets the dialog whose button switches to code login. */
    @Test
    public void userWithoutPasswordIsOfferedCodeLogin() {
        backend.login(PHONE);
        signOut();

        LoginActivity login = loginScreen();
        click(login.findViewById(R.id.password_login));
        type(login, R.id.edit_phone, PHONE);
        type(login, R.id.edit_password, PASSWORD);
        click(login.findViewById(R.id.login_btn));
        waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("登录失败", ((TextView) dialog.findViewById(R.id.title_tv)).getText().toString());
        click(dialog.findViewById(R.id.confirm_btn));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, login.findViewById(R.id.edit_check_code).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.get_checkcode).getVisibility());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.edit_password).getVisibility());
        assertFalse(LoginManager.getInstance().isLoggedIn());
    }

    /** Job 8: the one-tap login signs in the number the operator's SDK vouches for. */
    @Test
    public void oneTapLoginSignsInTheDevicesNumber() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        UrlConstants.CMCC_MOBILE = PHONE;
        try {
            LoginActivity login = loginScreen();
            click(login.findViewById(R.id.login_btn_auto));
            waitFor("main screen", () -> started(login, MainActivity.class));
            assertTrue(LoginManager.getInstance().isLoggedIn());
            assertEquals(PHONE, LoginManager.getInstance().getNewToken());
            assertEquals(PHONE, PreferenceCache.getCacheStore().getString("loginPhone"));
        } finally {
            UrlConstants.CMCC_MOBILE = "";
        }
    }

    /** Job 8: when the operator's SDK gives no token its message is shown and nobody logs in. */
    @Test
    public void oneTapLoginWithoutATokenShowsTheSdksMessage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = loginScreen();
        click(login.findViewById(R.id.login_btn_auto));
        waitFor("message", () -> "未获取到本机号码，请使用其他方式登录".equals(latestToast()));
        assertFalse(LoginManager.getInstance().isLoggedIn());
        assertFalse(started(login, MainActivity.class));
    }

    /** Job 8: without the phone-state permission the one-tap login asks for it in the settings. */
    @Test
    public void oneTapLoginNeedsThePhoneStatePermission() {
        UrlConstants.CMCC_MOBILE = PHONE;
        try {
            LoginActivity login = loginScreen();
            click(login.findViewById(R.id.login_btn_auto));
            android.app.Fragment asker = login.getFragmentManager().findFragmentByTag("RxPermissions");
            asker.onRequestPermissionsResult(42, new String[]{Manifest.permission.READ_PHONE_STATE},
                    new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
            ShadowLooper.idleMainLooper();
            assertEquals("请先在设置中开启读取设备通话状态的权限", latestToast());
            assertFalse(LoginManager.getInstance().isLoggedIn());
        } finally {
            UrlConstants.CMCC_MOBILE = "";
        }
    }

    /** Job 10: a new socket is logged in again with the saved token before a call goes out. */
    @Test
    public void newSocketLogsInWithTheSavedToken() {
        backend.login(PHONE);
        String userId = LoginManager.getInstance().getUserId();
        ConnectionManager.getInstance().disconnect();

        assertEquals(0, MsgCenterClient.get().getOfflineMsgCount(new c_2()));
        assertTrue(LoginManager.getInstance().loggedIn);
        assertEquals(userId, LoginManager.getInstance().getUserId());
        assertTrue(logouts.isEmpty());
    }

    /** Job 10: a saved token the server no longer knows ends the session with EventLogout. */
    @Test
    public void staleTokenLogsOutAndPostsEventLogout() {
        backend.login(PHONE);
        LoginStruct stale = new LoginStruct();
        stale.setUserId(LoginManager.getInstance().getUserId());
        stale.setBusinessToken(LoginManager.getInstance().getBusinessToken());
        stale.setLoginToken("stale-token");
        LoginManager.getInstance().saveLogin(PHONE, stale);
        ConnectionManager.getInstance().disconnect();

        assertTrue(MsgCenterClient.get().getOfflineMsgCount(new c_2()) != 0);
        waitFor("logout event", () -> !logouts.isEmpty());
        assertFalse(LoginManager.getInstance().isLoggedIn());
        assertEquals(1, logouts.size());
        assertEquals("登录状态已过期，请重新登录", logouts.get(0).errorMsg);
    }

    /** Job 11: a lost connection sends the heartbeat, which reconnects and logs in again. */
    @Test
    public void lostConnectionIsRestoredByTheHeartbeat() throws Exception {
        backend.login(PHONE);
        assertEquals(0, MsgCenterClient.get().getOfflineMsgCount(new c_2()));
        SocketChannel lost = ConnectionManager2.getInstance().openChannel(false, new ChannelResult());
        lost.close();
        // The reader notices the loss; the heartbeat it posts waits for the main looper.
        long end = System.currentTimeMillis() + 5000;
        while (LoginManager.getInstance().loggedIn && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertFalse(LoginManager.getInstance().loggedIn);

        waitFor("logged in again", () -> LoginManager.getInstance().loggedIn);
        ChannelResult result = new ChannelResult();
        SocketChannel now = ConnectionManager2.getInstance().openChannel(false, result);
        assertFalse(result.isNewChannel());
        assertNotSame(lost, now);
        assertTrue(logouts.isEmpty());
    }

    /**
     * Job 12: a logout pushed by the server (the number signed in elsewhere) relaunches the main
     * screen with a dialog, whose button leads to the login screen.
     */
    @Test
    public void serverPushedLogoutLeadsThroughTheDialogToLogin() throws Exception {
        backend.login(PHONE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals(0, MsgCenterClient.get().getOfflineMsgCount(new c_2()));

        loginOnAnotherPhone(PHONE);
        waitFor("relaunch", () -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && next.getBooleanExtra("isLogout", false);
        });
        assertFalse(LoginManager.getInstance().isLoggedIn());
        Intent relaunch = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());

        controller.newIntent(relaunch);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String title = ((TextView) dialog.findViewById(R.id.title_tv)).getText().toString();
        assertTrue(title, title.startsWith(main.getString(R.string.your_device_in)));
        assertTrue(title, title.endsWith(main.getString(R.string.advice_relogin)));
        click(dialog.findViewById(R.id.confirm_btn));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
