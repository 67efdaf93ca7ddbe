/*
 * Drives MainActivity under Robolectric, with the TestBackend rule handling login and the app's
 * server calls. Each test sets up the login state, and a current family where one is needed, then
 * builds the screen with main(). It taps views through click, which idles the main looper so
 * queued work runs before the next assertion. Results that arrive off the main thread, such as a
 * current family or adapter counts, are awaited with waitFor. The tests read and change app
 * singletons directly: FamilyManager, LoginManager, PreferenceCache and the default EventBus.
 */
package com.belrebex.hejia.biz.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.belrebex.hejia.R;
import com.belrebex.hejia.TestBackend;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.family.api.impl.FamilyApi;
import com.belrebex.hejia.biz.login.LoginActivity;
import com.belrebex.hejia.biz.message.MessageActivity;
import com.belrebex.hejia.biz.message.model.MessageVo;
import com.belrebex.hejia.biz.webview.BannerDialogActivity;
import com.belrebex.hejia.event.EventChangeCurrentFamily;
import com.belrebex.hejia.biz.setting.data.WorkNumberRepository;
import com.belrebex.hejia.server.LoginManager;
import com.belrebex.hejia.utils.PreferenceCache;
import com.belrebex.stubserver.StubTestApp;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.belrebex.hejia.TestBackend.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: its tabs, the screen without a family, its start-up loads, and the drawer's logout. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = StubTestApp.class)
public class MainJobsTest {
    /**
     * ME is the user who logs in. The drawer test expects this number shown grouped 3-4-4 with
     * spaces.
     */
    static final String ME = "13600000041";
    /**
     * MOM is the one extra mobile passed when ME opens the family net in loginWithFamily.
     */
    static final String MOM = "13600000042";

    /**
     * JUnit makes a new test object for each test method, so each test gets its own TestBackend.
     * Tests use its login and its server console.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    /** A tap; ButterKnife takes the next one only after the main looper ran. */
    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static MainActivity main() {
        // setup() runs the activity through create, start and resume. Idling afterwards runs
        // whatever those callbacks posted, so the views are settled before the caller asserts.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Logs ME in with a family (the family net opened with MOM) that has become current. */
    private void loginWithFamily() {
        backend.login(ME);
        List<StringBuffer> mobiles = new ArrayList<>();
        mobiles.add(new StringBuffer(MOM));
        // blockingAwait waits for the Completable, so the family net exists on the server before
        // the current family is refreshed.
        FamilyApi.getInstance().openVirtualMember(ME, 1, mobiles).blockingAwait();
        FamilyManager.getInstance().refreshCurrentFamily();
        // refreshCurrentFamily does not set the family before it returns here, so the helper polls
        // until getCurrentFamily is non-null.
        waitFor("current family", () -> FamilyManager.getInstance().getCurrentFamily() != null);
    }

    /** Job 15: a tab tap switches the tab and is remembered for the next start. */
    @Test
    public void tabsSwitchAndTheLastTabIsRestored() {
        // The family must be current before main() is built; otherwise the screen shows the
        // open-net view instead of the tabs.
        loginWithFamily();
        MainActivity main = main();
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // With no lastTab stored yet, the first start shows tab 0, the message tab.
        assertEquals(0, tabs.getCurrentTab());
        assertTrue(main.findViewById(R.id.tab_message).isSelected());

        click(main.findViewById(R.id.tab_agenda));
        assertEquals("agenda", tabs.getCurrentTabTag());
        assertTrue(main.findViewById(R.id.tab_agenda).isSelected());
        assertFalse(main.findViewById(R.id.tab_message).isSelected());
        click(main.findViewById(R.id.tab_work));
        assertEquals("family", tabs.getCurrentTabTag());
        // The "family" tag is tab index 2, and switching to it stores 2 under "lastTab". The 0
        // default means a missing key would fail this check.
        assertEquals(2, PreferenceCache.getCacheStore().getInt("lastTab", 0));

        // A second MainActivity reads lastTab on start and opens on tab 2 instead of tab 0.
        MainActivity again = main();
        TabHost restored = again.findViewById(android.R.id.tabhost);
        assertEquals("family", restored.getCurrentTabTag());
        assertTrue(again.findViewById(R.id.tab_work).isSelected());
        assertFalse(again.findViewById(R.id.tab_message).isSelected());
    }

    /** Jobs 17 and 20: without a current family the open-net screen is shown; choosing one shows the tabs. */
    @Test
    public void withoutAFamilyTheOpenNetScreenIsShownUntilOneIsChosen() {
        loginWithFamily();
        // The id is kept before clearing, so the event below can choose the same family again.
        long familyId = FamilyManager.getInstance().getCurrentFamilyId();
        FamilyManager.getInstance().clearCurrentFamily();

        // With no current family, the tab host is gone and fl_open_net holds a NetConfigFragment.
        MainActivity main = main();
        assertEquals(View.GONE, main.findViewById(android.R.id.tabhost).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_open_net).getVisibility());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_open_net) instanceof NetConfigFragment);

        // The event carries the family id as a String. Idling lets the posted change reach
        // FamilyManager and the screen before the checks.
        EventBus.getDefault().post(new EventChangeCurrentFamily(String.valueOf(familyId)));
        ShadowLooper.idleMainLooper();
        assertEquals(familyId, FamilyManager.getInstance().getCurrentFamilyId());
        assertEquals(View.VISIBLE, main.findViewById(android.R.id.tabhost).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fl_open_net).getVisibility());
    }

    /** Job 17: a new user whose net is open picks the shipped 全国 package there and opens the first family net. */
    @Test
    public void theScreenWithoutAFamilyOpensTheNetFromTheShippedPackages() {
        backend.login("13600000021"); // OPEN_NET_MOBILES in the shipped settings: the README's start
        MainActivity main = main();
        RecyclerView packages = main.findViewById(R.id.package_list);
        // The wait needs both two packages and a bound row at position 1, because
        // findViewHolderForAdapterPosition returns null until that row has been laid out.
        waitFor("packages 4 and 0", () -> packages.getAdapter().getItemCount() == 2
                && packages.findViewHolderForAdapterPosition(1) != null);

        // Buying the package at position 1 opens a confirm dialog. Confirming it is what opens the
        // net.
        click(packages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_buy_package));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        waitFor("family net opened", () -> FamilyManager.getInstance().getCurrentFamily() != null);
        // The family that was opened carries virtualnet type 0.
        assertEquals(0, FamilyManager.getInstance().getCurrentFamily().getFamilyVO().getVirtualnetType());
        assertEquals(View.VISIBLE, main.findViewById(android.R.id.tabhost).getVisibility());
    }

    /** Job 22: the operator's pop-up command shows the banner of the picture it names, served over HTTP. */
    @Test
    public void popupCommandShowsTheBannerWithItsPicture() throws Exception {
        backend.login(ME);
        MainActivity main = main();
        File picture = File.createTempFile("banner", ".png");
        // These three bytes are compared at the end with the file the banner screen receives,
        // which shows the picture went through the server and back.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // The console reads one command line: "popup", the target mobile, 1, the picture's path
        // and the action string.
        backend.server.console(new BufferedReader(new StringReader("popup " + ME + " 1 " + picture + " gxaj://openapp\n")));

        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still take it.
        waitFor("banner", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent banner = shadowOf(main).getNextStartedActivity();
        assertEquals(BannerDialogActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("gxaj://openapp", banner.getStringExtra("action"));
        // The "path" extra names a local file the app wrote, and its bytes must equal the
        // picture's.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(banner.getStringExtra("path")).toPath()));
    }

    /** Job 23: a notification's message opens the message screen on top of the main screen. */
    @Test
    public void notificationMessageOpensTheMessageScreen() {
        backend.login(ME);
        MessageVo message = new MessageVo();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("message", message);
        // The empty MessageVo goes in under "message". MainActivity forwards it while it is being
        // set up, so the started intent is already queued once setup() returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());
        // getSerializableExtra works here because the message is carried as a Serializable extra.
        assertNotNull(next.getSerializableExtra("message"));
    }

    /** Job 16: the main screen loads the user's work number kept on the server. */
    @Test
    public void startLoadsTheWorkNumber() {
        backend.login(ME);
        WorkNumberRepository.getInstance().createWorkNumber2("12345678").blockingAwait();
        // Blanking the cached number means the wait below only passes if the main screen fetches
        // it from the server.
        LoginManager.getInstance().setBossNumber("");

        main();
        waitFor("work number", () -> "12345678".equals(LoginManager.getInstance().getBossNumber()));
    }

    /** Job 19 and 13: the drawer shows the number; logout asks first, then leads to the login screen. */
    @Test
    public void drawerLogoutAsksThenLeadsToLogin() {
        backend.login(ME);
        MainActivity main = main();
        assertEquals("136 0000 0041", ((TextView) main.findViewById(R.id.tv_phone)).getText().toString());

        click(main.findViewById(R.id.tv_logout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(main.getString(R.string.logout_confirm), ((TextView) dialog.findViewById(R.id.title_tv)).getText().toString());
        // Still logged in while the dialog is open: tapping logout only asks.
        assertTrue(LoginManager.getInstance().isLoggedIn());

        click(dialog.findViewById(R.id.confirm_btn));
        assertFalse(LoginManager.getInstance().isLoggedIn());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // After confirming, the user is logged out, LoginActivity is started and the main screen
        // finishes.
        assertTrue(main.isFinishing());
    }

    /** Opens the screen a drawer entry starts. */
    static <T extends Activity> T fromDrawer(MainActivity main, int entry, Class<T> type) {
        // The tap starts the entry's screen. That intent is checked against the expected class and
        // then reused to build the screen, so its extras reach it.
        click(main.findViewById(entry));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, next).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }
}
