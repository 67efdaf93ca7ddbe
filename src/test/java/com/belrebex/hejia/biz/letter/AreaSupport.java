package com.belrebex.hejia.biz.letter;

import com.belrebex.hejia.TestBackend;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.family.api.impl.FamilyApi;
import com.belrebex.hejia.biz.family.model.FamilyDetailVO;
import com.belrebex.hejia.server.LoginManager;

import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/** Setup shared by the letter, message and interact tests. */
public final class AreaSupport {
    private AreaSupport() {
    }

    /**
     * Logs {@code me} in and opens the family net with the other numbers as members, then makes
     * that family current as FamilyManager does when a family detail arrives.
     */
    public static FamilyDetailVO family(TestBackend backend, String me, String... others) {
        backend.login(me);
        List<StringBuffer> mobiles = new ArrayList<>();
        for (String other : others) {
            mobiles.add(new StringBuffer(other));
        }
        FamilyApi.getInstance().openVirtualMember(me, 1, mobiles).blockingAwait();
        return useFamily();
    }

    /** Loads the logged-in user's (first) family from the server and makes it current. */
    public static FamilyDetailVO useFamily() {
        Map<Long, FamilyDetailVO> map = FamilyApi.getInstance().getUserFamilyDetails().blockingFirst();
        FamilyDetailVO family = map.values().iterator().next();
        FamilyManager.getInstance().saveFamily(family);
        FamilyManager.getInstance().setCurrentFamily(family);
        return family;
    }

    /** Logs the current user out and another one in, keeping the family current. */
    public static FamilyDetailVO switchUser(TestBackend backend, String phone) {
        LoginManager.getInstance().logout();
        backend.login(phone);
        return useFamily();
    }

    /**
     * Per-test isolation for process-wide state. The database thread is a static HandlerThread;
     * when Robolectric resets its looper between tests a post can sit unseen, so each test starts
     * on a fresh one (the app's own close). Clicks start enabled (see enableClicks).
     */
    public static void isolate() throws Exception {
        com.belrebex.hejia.db.message.RepositoryProvider.getInstance().close();
        enableClicks();
    }

    /**
     * ButterKnife's click debounce re-enables clicks from a main-looper post; a post left over when
     * an earlier test ended is dropped with that test's looper, so clicks start enabled here.
     */
    public static void enableClicks() throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Runs the main looper (10ms of its clock a turn) until the condition holds, at most 5 seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The server operator's "msg" command: a text message to that number, pushed if connected. */
    public static void operatorMessage(TestBackend backend, String mobile, String text) throws Exception {
        backend.server.console(new BufferedReader(new StringReader("msg " + mobile + " " + text + "\n")));
    }

    /** A server setting, as its settings file gives them (e.g. CONF.&lt;key&gt; for OpenHjConf). */
    public static void serverSetting(TestBackend backend, String key, String value) {
        backend.settings.setProperty(key, value);
    }
}
