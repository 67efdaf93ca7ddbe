package com.belrebex.hejia;

import com.belrebex.hejia.server.LoginManager;
import com.belrebex.hejia.server.RxLoginService;
import com.belrebex.hejia.utils.PreferenceCache;
import com.belrebex.hejia.utils.UrlConstants;
import com.belrebex.stubserver.StubServer;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertTrue;

/**
 * Test rule: starts the stand-in backend on free ports, points the app's settings at it, and signs
 * a user in through the app's own login (check code read from the server's SMS log). The app's
 * singletons outlive a test, so it first returns the app to a fresh install: no stored settings,
 * nobody logged in.
 */
public class TestBackend extends ExternalResource {

    public StubServer server;
    /** The server's settings, the same object it reads: CONF.* and the like may be set mid-test. */
    public final Properties settings;

    /** With the settings the stand-in ships (StubServer.SETTINGS), as the README's start. */
    public TestBackend() {
        this(StubServer.settings(StubServer.SETTINGS));
    }

    /** With these server settings (see StubServer); the ports are always free ones. */
    public TestBackend(Properties settings) {
        this.settings = settings;
    }

    @Override
    protected void before() throws Throwable {
        PreferenceCache.getCacheStore().edit().clear().commit();
        LoginManager.getInstance().logout();
        settings.setProperty("HTTP_PORT", "0");
        server = new StubServer("127.0.0.1", 0, settings);
        server.start();
        UrlConstants.RPC_HOST = "127.0.0.1";
        UrlConstants.RPC_PORT = String.valueOf(server.getPort());
        UrlConstants.FULL_BASE_URL = server.getHttpBase();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, at most 5 seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException ex) {
                throw new AssertionError(ex);
            }
        }
    }

    /** The newest check code the server "sent" to this number. */
    public String lastCode(String phone) {
        return lastCode(server, phone);
    }

    /** The newest check code that server "sent" to this number. */
    public static String lastCode(StubServer server, String phone) {
        List<String> sms = server.smsTo(phone);
        Matcher m = Pattern.compile("(\\d{6})").matcher(sms.get(sms.size() - 1));
        assertTrue(m.find());
        return m.group(1);
    }

    /** Logs in as this number by check code, as LoginActivity does. */
    public void login(String phone) {
        assertTrue(RxLoginService.getInstance().requestCheckCode(phone, 0).blockingFirst());
        assertTrue(RxLoginService.getInstance().checkCodeLogin(phone, lastCode(phone)).blockingFirst());
        assertTrue(LoginManager.getInstance().isLoggedIn());
    }
}
