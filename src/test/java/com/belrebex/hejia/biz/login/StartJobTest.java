/*
 * Drives the app's first start in Robolectric, from the launcher entry through privacy, guide and
 * check-code login to the main screen, plus the two ways the start can end early. launcher()
 * builds the splash from the real launch intent, and open() checks that a queued intent targets
 * the expected screen before building it and saving a screenshot. The tests hand results back to
 * the splash themselves, and they idle or poll the main looper so that posted and background work
 * has landed before each assertion. Pictures are numbered by the shot counter in the order they
 * are taken.
 */
package com.belrebex.hejia.biz.login;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.belrebex.hejia.R;
import com.belrebex.hejia.TestBackend;
import com.belrebex.hejia.biz.main.MainActivity;
import com.belrebex.stubserver.StubTestApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start job from the launcher: privacy, the startup permissions, the guide on the first run,
 * then the login screen, and the check-code login into the main screen against the stand-in
 * backend. It draws each screen it shows to target/screens/NN-name.png (the README's start
 * command).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = StubTestApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartJobTest {

    /**
     * Permissions the start asks for; the full path grants all three so nothing is requested, and
     * the denial test leaves READ_PHONE_STATE ungranted.
     */
    private static final String[] STARTUP = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /**
     * Rule that runs the backend for each test; it records sent SMS (server.smsTo) and gives the
     * last code sent to a number (lastCode).
     */
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Pre-incremented before use, so the first picture is 01; JUnit makes a new instance per test
     * method, so numbering restarts in each test.
     */
    private int shot;

    private final Application app = RuntimeEnvironment.getApplication();

    private Activity launcher() {
        // Asserting the manifest's launcher target first means the tests fail if the app's entry
        // screen changes, instead of silently starting the splash directly.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    private <T extends Activity> T open(Class<T> type, Intent started) {
        // A null intent means the previous screen started nothing, which fails here rather than as
        // a NullPointerException.
        assertNotNull(started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, started).setup().get();
        screenshot(activity, type.getSimpleName());
        return activity;
    }

    private void screenshot(Activity activity, String name) {
        // Idling first lets pending layout run; without it the decor view can still be unmeasured.
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so an unlaid-out window fails here
        // with a clear assertion.
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // For example, the third shot of GuideActivity is written as 03-GuideActivity.png; mkdirs
        // ignores an already existing directory.
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shot, name)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // Rethrown as an AssertionError so a failed write fails the test instead of being
            // swallowed.
            throw new AssertionError(e);
        }
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times with 50 ms sleeps, about 5 seconds, idling the main looper each
        // round so results posted back from background network calls get delivered.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void launcherLeadsThroughPrivacyAndGuideToLoginAndMain() throws Exception {
        shadowOf(app).grantPermissions(STARTUP);
        Activity splash = launcher();
        ShadowActivity shadowSplash = shadowOf(splash);
        // The splash starts privacy for a result, so the request is read from the for-result
        // queue.
        ShadowActivity.IntentForResult privacyRequest = shadowSplash.getNextStartedActivityForResult();
        PrivacyActivity privacy = open(PrivacyActivity.class, privacyRequest.intent);

        privacy.findViewById(R.id.tv_agree).performClick();
        assertTrue(privacy.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(privacy).getResultCode());
        // Robolectric does not route a finished activity's result back on its own, so the test
        // delivers RESULT_OK to the splash by hand.
        shadowSplash.receiveResult(privacyRequest.intent, Activity.RESULT_OK, null);
        // Advances the main-looper clock by 300 ms so work posted with a delay runs before the
        // next started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        GuideActivity guide = open(GuideActivity.class, shadowSplash.getNextStartedActivity());
        assertTrue(splash.isFinishing());
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        // Jumps straight to the last page without animation, where the enter button is used.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        screenshot(guide, "GuideLastPage");
        guide.findViewById(R.id.tv_enter).performClick();

        LoginActivity login = open(LoginActivity.class, shadowOf(guide).getNextStartedActivity());
        String phone = "13600000021";
        ((EditText) login.findViewById(R.id.edit_phone)).setText(phone);
        login.findViewById(R.id.get_checkcode).performClick();
        // The check code exists only once the backend has recorded the SMS to this number.
        waitFor(() -> !backend.server.smsTo(phone).isEmpty());
        ((EditText) login.findViewById(R.id.edit_check_code)).setText(backend.lastCode(phone));
        // The login button is only enabled once phone and code are filled in, and that update may
        // be posted.
        waitFor(() -> login.findViewById(R.id.login_btn).isEnabled());
        login.findViewById(R.id.login_btn).performClick();
        ShadowActivity shadowLogin = shadowOf(login);
        // Peeking leaves the intent queued for open(), and the class check skips any other start
        // queued before the main screen.
        waitFor(() -> shadowLogin.peekNextStartedActivity() != null && MainActivity.class.getName()
                .equals(shadowLogin.peekNextStartedActivity().getComponent().getClassName()));
        open(MainActivity.class, shadowLogin.getNextStartedActivity());

        // The guide is shown once: the next start goes straight on to the main screen.
        Activity again = launcher();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The guide was already shown in this test, so the new splash goes straight to the main
        // screen.
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notAgreeingToPrivacyEndsTheStart() {
        Activity splash = launcher();
        ShadowActivity.IntentForResult privacyRequest = shadowOf(splash).getNextStartedActivityForResult();
        // Built directly, without open(), so no screenshot is taken on this path.
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, privacyRequest.intent).setup().get();
        privacy.findViewById(R.id.tv_not_agree).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(privacy).getResultCode());
        shadowOf(splash).receiveResult(privacyRequest.intent, Activity.RESULT_CANCELED, null);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aDeniedPermissionEndsTheStartWhenItsDialogCloses() {
        // READ_PHONE_STATE is left out, so the splash has to request it after privacy is accepted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity splash = launcher();
        ShadowActivity.IntentForResult privacyRequest = shadowOf(splash).getNextStartedActivityForResult();
        Robolectric.buildActivity(PrivacyActivity.class, privacyRequest.intent).setup().get()
                .findViewById(R.id.tv_agree).performClick();
        shadowOf(splash).receiveResult(privacyRequest.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The headless fragment asked for the missing one; the user denies it.
        shadowOf(splash).getLastRequestedPermission();
        // No system permission UI exists here, so the denial is delivered straight to the
        // requesting headless fragment, found by its "RxPermissions" tag.
        android.app.Fragment asker = splash.getFragmentManager().findFragmentByTag("RxPermissions");
        asker.onRequestPermissionsResult(42, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // A denial alone does not end the start; the splash stays until the explanation dialog is
        // closed.
        assertTrue(!splash.isFinishing());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }
}
