/*
 * Covers the web page screen itself and the screens that open it: deep links through
 * CommonRedirectActivity, the transparent page, the banner and the QR scanner. Pages are opened
 * through JsBridgeTest's helpers, or through controller when a test must drive lifecycle steps
 * such as destroy. Launchers are called on a plain activity, the intent they started is picked up,
 * and that intent is then built into the target screen. Cookies are read back through the platform
 * CookieManager, and scanned codes are fed in through the barcode view's own result handler.
 */
package com.belrebex.hejia.biz.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.belrebex.hejia.R;
import com.belrebex.hejia.TestBackend;
import com.belrebex.hejia.biz.login.LoginActivity;
import com.belrebex.hejia.biz.main.MainActivity;
import com.belrebex.hejia.biz.qrcode.QrcodeActivity;
import com.belrebex.hejia.event.EventChangeCurrentFamily;
import com.belrebex.hejia.server.LoginManager;
import com.belrebex.stubserver.StubTestApp;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.belrebex.hejia.biz.webview.JsBridgeTest.call;
import static com.belrebex.hejia.biz.webview.JsBridgeTest.openPage;
import static com.belrebex.hejia.biz.webview.JsBridgeTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 30 and 32-35: the web page screen, deep links, the transparent page, the banner, the QR scanner. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = StubTestApp.class)
public class WebPageJobsTest {
    /**
     * Test login used by the tests that need a session; the trusted-page test also expects it as
     * the mobile cookie.
     */
    static final String ME = "13600000061";

    @Rule
    public TestBackend backend = new TestBackend();

    static String cookies(String url) {
        // CookieManager returns the cookie header for the URL, or null when no cookie is stored
        // for it; several assertions rely on that null.
        return CookieManager.getInstance().getCookie(url);
    }

    /** Job 30: a trusted page loads with the session in its cookies, the bar colour asked for, and the page's title. */
    @Test
    public void trustedPageLoadsWithSessionCookiesColourAndTitle() {
        backend.login(ME);
        // Set after login, so it appears as the workNumber cookie below.
        LoginManager.getInstance().setBossNumber("12345678");
        String url = "https://m.portal-a.example/act?navicolor=3366ff";
        CommonWebViewActivity page = openPage(url);
        WebView view = webView(page);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // The app appends its own marker to the web view's default user agent.
        assertTrue(view.getSettings().getUserAgentString().endsWith(" aijia"));

        String cookies = cookies(url);
        assertNotNull(cookies);
        // The cookie values come from the session, so the test compares them with LoginManager
        // rather than fixed text, except for the mobile, boss number and version it set.
        assertTrue(cookies, cookies.contains("userId=" + LoginManager.getInstance().getUserId()));
        assertTrue(cookies, cookies.contains("mobile=" + ME));
        assertTrue(cookies, cookies.contains("workNumber=12345678"));
        assertTrue(cookies, cookies.contains("appversion=Android_1.1.0"));
        // The token is only checked for shape: exactly 32 lowercase hex digits inside the cookie
        // string.
        assertTrue(cookies, cookies.matches(".*token=[0-9a-f]{32}.*"));

        View bar = page.findViewById(R.id.common_webview_title_layout);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // navicolor=3366ff becomes the bar colour with full alpha added in front, which is
        // 0xff3366ff.
        assertEquals(0xff3366ff, ((ColorDrawable) bar.getBackground()).getColor());
        // The title comes from the page through the chrome client, not from the intent.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "家庭活动");
        assertEquals("家庭活动", ((TextView) page.findViewById(R.id.title)).getText().toString());
    }

    /** Rule: another host gets no session cookies even when it asks; "navibar=hide" hides the bar; "http://" is added. */
    @Test
    public void untrustedPageGetsNoCookiesAndMayHideTheBar() {
        backend.login(ME);
        // The URL has no scheme, and cookieEnable=true shows that a page asking for cookies does
        // not get them on another host.
        CommonWebViewActivity page = openPage("www.other.example/p?cookieEnable=true&navibar=hide");
        assertEquals("http://www.other.example/p?cookieEnable=true&navibar=hide", shadowOf(webView(page)).getLastLoadedUrl());
        // No cookies are stored for the other host at all, so getCookie returns null.
        assertNull(cookies("http://www.other.example/p"));
        assertEquals(View.GONE, page.findViewById(R.id.common_webview_title_layout).getVisibility());
    }

    /** Rule: the session cookies stay while a web page is open and go when the last one closes. */
    @Test
    public void cookiesAreClearedWhenTheLastPageCloses() {
        backend.login(ME);
        RootWebViewFragment.fragmentStack.clear(); // as in a fresh process: no web page open yet
        String url = "http://m.portal-b.example/a";
        // Both pages come from controllers, so they can be destroyed in order, newest first.
        ActivityController<CommonWebViewActivity> first = controller(url);
        ActivityController<CommonWebViewActivity> second = controller("http://m.portal-b.example/b");
        second.pause().stop().destroy();
        // Closing the newer page keeps the cookies, because the first page is still open.
        assertNotNull(cookies(url));
        first.pause().stop().destroy();
        // Destroying the last open page clears the cookies for the URL.
        assertNull(cookies(url));
    }

    /**
     * Returns the controller after setup, unlike openPage, so callers can go on with pause, stop,
     * restart or destroy.
     */
    static ActivityController<CommonWebViewActivity> controller(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class);
        intent.putExtra("url", url);
        return Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup();
    }

    /** The screen the app starts these from (main screen, message list, banner). */
    static Activity caller() {
        // A bare platform Activity is enough, because the launchers only start an intent from it.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static Intent redirect(String link) {
        Activity caller = caller();
        // The link is passed to the launcher, and the test then builds the redirect screen from
        // the intent it started.
        CommonRedirectActivity.start(caller, link);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(CommonRedirectActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Job 32: a gxaj link opens the main screen and runs its action (here the family switch). */
    @Test
    public void gxajLinkOpensTheMainScreenAndRunsTheAction() {
        backend.login(ME);
        // The JSON data is URI-encoded into the query, and the mixed-case OpenApp name still leads
        // to the family switch below.
        Intent intent = redirect("gxaj://OpenApp?data=" + Uri.encode("{\"familyId\":\"9\"}"));
        CommonRedirectActivity screen = Robolectric.buildActivity(CommonRedirectActivity.class, intent).setup().get();
        // The redirect screen finishes itself after starting main.
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // removeStickyEvent returns the event and also takes it off the bus, so it does not carry
        // over to later tests.
        EventChangeCurrentFamily event = EventBus.getDefault().removeStickyEvent(EventChangeCurrentFamily.class);
        assertNotNull(event);
        assertEquals("9", event.familyId);
    }

    /** Rule: a native link runs its action without the main screen; when nobody is logged in, the login screen comes instead. */
    @Test
    public void nativeLinkRunsOnlyWhenLoggedIn() {
        // The same link intent is used twice, first with nobody logged in.
        Intent link = redirect("native://openurl?data=" + Uri.encode("{\"url\":\"http://m.portal-a.example/n\"}"));
        CommonRedirectActivity loggedOut = Robolectric.buildActivity(CommonRedirectActivity.class, link).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
        // Logged out, the login screen is the only thing started, and the openurl action does not
        // run.
        assertNull(shadowOf(loggedOut).getNextStartedActivity());

        backend.login(ME);
        CommonRedirectActivity screen = Robolectric.buildActivity(CommonRedirectActivity.class, link).setup().get();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://m.portal-a.example/n", next.getStringExtra("url"));
        // Logged in, only the web page opens, because native links do not pass through the main
        // screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.isFinishing());
    }

    /** Job 33: the transparent page loads its URL in a see-through web view that serves the bridge too. */
    @Test
    public void transparentPageLoadsAndAnswersTheBridge() {
        Activity caller = caller();
        TransparentWebViewActivity.start(caller, "m.portal-c.example/pop");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        TransparentWebViewActivity page = Robolectric.buildActivity(TransparentWebViewActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // webView works here because the transparent page uses the same common_webview id for its
        // view.
        WebView view = webView(page);
        assertEquals("http://m.portal-c.example/pop", shadowOf(view).getLastLoadedUrl());
        call(page, "close", "", null);
        assertTrue(page.isFinishing());
    }

    /** Job 34: the banner shows the downloaded picture; a tap follows its action link; close closes. */
    @Test
    public void bannerShowsThePictureAndFollowsItsAction() {
        Activity caller = caller();
        // Arguments are the action link, a local picture path and its remote address; the shown
        // image is taken from the local path.
        BannerDialogActivity.start(caller, "gxaj://openapp?data=x", "/data/banner.png", "http://img.example/banner.png");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        BannerDialogActivity banner = Robolectric.buildActivity(BannerDialogActivity.class, intent).setup().get();
        SimpleDraweeView image = banner.findViewById(R.id.intro_image_view);
        // The image controller's text must include the local path as a file URI; it is also the
        // message if the check fails.
        assertTrue(String.valueOf(image.getController()), String.valueOf(image.getController()).contains("file:///data/banner.png"));

        // A tap on the background around the picture must not close the banner.
        banner.findViewById(R.id.root_layout).performClick();
        ShadowLooper.idleMainLooper(); // ButterKnife takes the next tap only after the looper ran
        assertFalse(banner.isFinishing());
        image.performClick();
        // The action link is not handled here but handed to CommonRedirectActivity as the intent's
        // data.
        Intent next = shadowOf(banner).getNextStartedActivity();
        assertEquals(CommonRedirectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("gxaj://openapp?data=x", next.getDataString());
        assertTrue(banner.isFinishing());

        // A fresh banner from the same intent, because the first one has already finished.
        BannerDialogActivity other = Robolectric.buildActivity(BannerDialogActivity.class, intent).setup().get();
        other.findViewById(R.id.close_btn).performClick();
        assertTrue(other.isFinishing());
        // Closing follows no link and starts nothing.
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    /** A code read by the scanner, delivered the way its decoder thread delivers it. */
    static void scan(Activity scanner, String text) throws Exception {
        BarcodeView view = ((CompoundBarcodeView) scanner.findViewById(R.id.barcode_scanner)).getBarcodeView();
        // resultHandler is read by reflection with setAccessible, so the result travels through
        // the same handler a real decode reaches.
        Field field = BarcodeView.class.getDeclaredField("resultHandler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(view);
        // Only the text and format matter here; the raw bytes, result points and source image are
        // left null.
        BarcodeResult result = new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
        // The zxing decode-succeeded message id is what the handler expects for a successful read.
        handler.obtainMessage(com.google.zxing.client.android.R.id.zxing_decode_succeeded, result).sendToTarget();
        // The message is posted to the main looper, so it is idled before the test looks for the
        // effect.
        ShadowLooper.idleMainLooper();
    }

    /** Job 35: a scanned web address opens the web page. */
    @Test
    public void scannedUrlOpensTheWebPage() throws Exception {
        QrcodeActivity scanner = Robolectric.buildActivity(QrcodeActivity.class).setup().get();
        // A text that is a web address opens the web page directly, with no dialog.
        scan(scanner, "https://m.portal-d.example/join?f=1");
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://m.portal-d.example/join?f=1", next.getStringExtra("url"));
    }

    /** Job 35: other text is shown in a dialog; repeated reads are dropped until it is dismissed. */
    @Test
    public void scannedTextIsShownOnceUntilDismissed() throws Exception {
        QrcodeActivity scanner = Robolectric.buildActivity(QrcodeActivity.class).setup().get();
        scan(scanner, "家庭暗号 42");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("二维码的内容", ((TextView) dialog.findViewById(R.id.title_tv)).getText().toString());
        assertTrue(JsBridgeTest.hasText(dialog.findViewById(R.id.content_layout), "家庭暗号 42"));

        scan(scanner, "家庭暗号 42");
        // The same latest dialog shows that the repeated read opened nothing new.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        dialog.dismiss();
        // Dismissing is idled through, so the scanner takes reads again before the next scan.
        ShadowLooper.idleMainLooper();
        scan(scanner, "http://m.portal-d.example/x");
        // After the dismissal a web address is acted on again.
        assertEquals(CommonWebViewActivity.class.getName(), shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 35: opened for a result (type 1), the scanner returns the text instead. */
    @Test
    public void scannerForResultReturnsTheText() throws Exception {
        // type 1 asks for a result instead of acting on the text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrcodeActivity.class).putExtra("type", 1);
        QrcodeActivity scanner = Robolectric.buildActivity(QrcodeActivity.class, intent).setup().get();
        scan(scanner, "http://m.portal-d.example/x");
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("http://m.portal-d.example/x", shadowOf(scanner).getResultIntent().getStringExtra("data"));
        // In result mode even a web address opens nothing, and the text is only returned in the
        // "data" extra.
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }

    /** Job 30: back goes back in the page's history (showing the close button), then leaves the screen. */
    @Test
    public void backGoesBackInThePageThenCloses() {
        CommonWebViewActivity page = openPage("http://m.portal-a.example/list");
        // locate loads the item page, but the shadow web view keeps no history by itself.
        call(page, "locate", "", "{\"name\":\"http://m.portal-a.example/item\"}");
        WebView view = webView(page);
        // The history is filled in by hand so that the web view has a page to go back to.
        shadowOf(view).pushEntryToHistory("http://m.portal-a.example/list"); // the two pages as loaded
        shadowOf(view).pushEntryToHistory("http://m.portal-a.example/item");
        // onPageFinished is where the close button gets updated, and it shows when the view can go
        // back.
        shadowOf(view).getWebViewClient().onPageFinished(view, "http://m.portal-a.example/item");
        assertEquals(View.VISIBLE, page.findViewById(R.id.close).getVisibility());

        // The first back goes back one page and leaves the screen open.
        page.findViewById(R.id.back).performClick();
        assertFalse(page.isFinishing());
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        // After one goBack the shadow history holds a single entry, so this back leaves the
        // screen.
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
    }

    /** Job 30: the page's file field offers camera or album; the album's pick reaches the page, a cancel answers null. */
    @Test
    public void fileChooserPassesTheAlbumPickOrACancelToThePage() {
        CommonWebViewActivity page = openPage("http://m.portal-a.example/upload");
        WebView view = webView(page);
        List<Uri[]> answers = new ArrayList<>();
        // answers::add serves as the file chooser callback, collecting each Uri[] answer, or null,
        // in order; the params argument is null.
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, answers::add, null);
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        // The list must be measured and laid out before the RecyclerView creates holders,
        // otherwise findViewHolderForAdapterPosition returns null.
        choices.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        choices.layout(0, 0, 1080, 1000);
        choices.findViewHolderForAdapterPosition(1).itemView.performClick(); // 从相册选择
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        // The album picker is started for a result with request code 128, which the page's result
        // handling matches.
        assertEquals(128, picker.requestCode);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the sheet slides away
        assertEquals(1, answers.size());
        // The picked URI is the first and only element of the answer array.
        assertEquals(picked, answers.get(0)[0]);

        // The second chooser reuses the same list, so its answer lands at index 1.
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, answers::add, null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Cancel closes the sheet with no picker started.
        sheet.findViewById(R.id.cancel_tv).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(sheet.isShowing());
        assertEquals(2, answers.size());
        // A cancel answers null rather than an empty array.
        assertNull(answers.get(1));
        assertNull(shadowOf(page).getNextStartedActivityForResult());
    }
}
