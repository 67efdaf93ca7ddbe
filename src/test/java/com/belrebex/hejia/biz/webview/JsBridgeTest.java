package com.belrebex.hejia.biz.webview;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrebex.hejia.R;
import com.belrebex.hejia.TestBackend;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.family.api.impl.FamilyApi;
import com.belrebex.hejia.biz.interact.model.PictureVo;
import com.belrebex.hejia.biz.main.MainActivity;
import com.belrebex.hejia.biz.photo.ShowImageActivity;
import com.belrebex.hejia.biz.qrcode.QrcodeActivity;
import com.belrebex.hejia.event.EventChangeCurrentFamily;
import com.belrebex.hejia.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.hejia.event.EventLocation;
import com.belrebex.stubserver.StubTestApp;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.belrebex.hejia.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 31: the page's native://method?callback=&data= calls, taken by the web view client of the
 * web page screen and answered with a javascript: URL loaded into the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = StubTestApp.class)
public class JsBridgeTest {
    /**
     * Page every test opens first; a call that gets no answer leaves this URL as the last one
     * loaded, and several tests assert exactly that.
     */
    static final String PAGE = "http://m.portal-a.example/page";

    @Rule
    public TestBackend backend = new TestBackend();

    /** The web page screen as CommonWebViewActivity.start opens it. */
    static CommonWebViewActivity openPage(String url) {
        // The extra key "url" is what the screen reads; WebPageJobsTest.controller builds the same
        // intent but keeps the controller for lifecycle steps.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class);
        intent.putExtra("url", url);
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        // Runs work posted during creation, so the initial page load is recorded before the test
        // looks at it.
        ShadowLooper.idleMainLooper();
        return page;
    }

    /** The system web view under the page's X5 view (X5 falls back to it without its core). */
    static WebView webView(Activity page) {
        com.tencent.smtt.sdk.WebView x5 = page.findViewById(R.id.common_webview);
        // getView() is cast to the platform WebView so Robolectric's shadow can report loaded URLs
        // and the installed clients.
        return (WebView) x5.getView();
    }

    static String nativeUrl(String method, String callback, String data) {
        Uri.Builder builder = Uri.parse("native://" + method).buildUpon();
        if (callback != null) {
            builder.appendQueryParameter("callback", callback);
        }
        if (data != null) {
            builder.appendQueryParameter("data", data);
        }
        return builder.build().toString();
    }

    /** Hands the URL to the page's web view client as a navigating page would; returns the last URL loaded. */
    static String navigate(Activity page, String url, boolean expectHandled) {
        WebView view = webView(page);
        // shouldOverrideUrlLoading returning true means the client took the URL itself; false
        // means the web view would load it as a normal page.
        assertEquals(expectHandled, shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url));
        // Answers and started activities may be posted rather than run at once, so the looper is
        // idled before reading the result.
        ShadowLooper.idleMainLooper();
        // This is the answer URL if one was loaded, otherwise whatever was loaded before.
        return shadowOf(view).getLastLoadedUrl();
    }

    static String call(Activity page, String method, String callback, String data) {
        return navigate(page, nativeUrl(method, callback, data), true);
    }

    @Test
    public void getversionAnswersTheAppVersion() {
        CommonWebViewActivity page = openPage(PAGE);
        assertEquals(PAGE, shadowOf(webView(page)).getLastLoadedUrl());
        // The answer has the form javascript:callback(json), with the callback name taken from the
        // query, here cb1 with the version object.
        assertEquals("javascript:cb1({\"version\":\"1.1.0\"})", call(page, "getversion", "cb1", null));
    }

    @Test
    public void getidentificationAnswersTheDeviceId() {
        // The device id is set before the page opens, so the getidentification answer can be
        // compared with a known value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        CommonWebViewActivity page = openPage(PAGE);
        assertEquals("javascript:cb({\"id\":\"a1b2c3\"})", call(page, "getidentification", "cb", null));
    }

    @Test
    public void toastShowsTheMessageLongFromOneSecond() {
        CommonWebViewActivity page = openPage(PAGE);
        // A time of 1000 gives a long toast; missingCallbackRunsTheActionWithoutAnswer sends no
        // time and expects a short one.
        assertEquals("javascript:done()", call(page, "toast", "done", "{\"msg\":\"已保存\",\"time\":1000}"));
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void alertShowsTitleAndMessage() {
        CommonWebViewActivity page = openPage(PAGE);
        call(page, "alert", "cb", "{\"title\":\"提示\",\"msg\":\"保存成功\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.title_tv)).getText().toString());
        // The message view has no id the test knows, so hasText searches the whole content area.
        assertTrue(hasText(dialog.findViewById(R.id.content_layout), "保存成功"));
    }

    /**
     * Depth-first search: a TextView matches only on its exact full text, a ViewGroup matches if
     * any descendant does, and any other view never matches.
     */
    static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void closeFinishesThePage() {
        CommonWebViewActivity page = openPage(PAGE);
        // An empty callback still adds callback= to the URL; the action runs all the same.
        call(page, "close", "", null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void openurlOpensAnotherWebPage() {
        CommonWebViewActivity page = openPage(PAGE);
        call(page, "openurl", "", "{\"url\":\"http://m.portal-b.example/next\"}");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://m.portal-b.example/next", next.getStringExtra("url"));
        // openurl on its own leaves the current page open;
        // needCloseCurrentPageClosesAfterTheAction shows the flag that changes this.
        assertFalse(page.isFinishing());
    }

    /** Jobs 31 and 20: the main screen, started after the page asked, switches to the family the page named. */
    @Test
    public void openappSwitchesTheMainScreenToTheFamily() {
        backend.login("13600000071");
        // The second mobile number is passed as a one-element list, so the logged-in user gets a
        // family that has a virtual member.
        List<StringBuffer> mobiles = new ArrayList<>();
        mobiles.add(new StringBuffer("13600000072"));
        // blockingAwait waits for the call to complete, so the family exists before the current
        // family is refreshed.
        FamilyApi.getInstance().openVirtualMember("13600000071", 1, mobiles).blockingAwait();
        FamilyManager.getInstance().refreshCurrentFamily();
        // refreshCurrentFamily completes asynchronously, so the test waits until a current family
        // is set before reading its id.
        waitFor("current family", () -> FamilyManager.getInstance().getCurrentFamily() != null);
        long familyId = FamilyManager.getInstance().getCurrentFamilyId();
        // The current family is cleared so that only the page's openapp request can set it back to
        // this id.
        FamilyManager.getInstance().clearCurrentFamily();

        CommonWebViewActivity page = openPage(PAGE);
        // familyId is sent as a JSON string, not a number, matching the gxaj link test in
        // WebPageJobsTest.
        call(page, "openapp", "", "{\"familyId\":\"" + familyId + "\"}");
        // Main is created only after the page asked, so the request has to wait, held as the
        // sticky EventChangeCurrentFamily that main picks up.
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(familyId, FamilyManager.getInstance().getCurrentFamilyId());
        // The sticky event is gone afterwards, so main removed it and a later main screen will not
        // switch again.
        assertNull(EventBus.getDefault().getStickyEvent(EventChangeCurrentFamily.class));
    }

    @Test
    public void getallmethodAndCheckmethodTellTheActions() {
        CommonWebViewActivity page = openPage(PAGE);
        String all = call(page, "getallmethod", "all", null);
        // The answer is a JSON array passed to the all callback; only the prefix is fixed, because
        // the order of names is not asserted.
        assertTrue(all, all.startsWith("javascript:all(["));
        for (String method : new String[]{"getversion", "toast", "openurl", "camerascan", "customdataselect"}) {
            assertTrue(method, all.contains("\"" + method + "\""));
        }
        // The bridge's own dispatch name onSchemaCall must not be offered as an action.
        assertFalse(all, all.contains("\"onSchemaCall\""));
        // checkmethod answers a bare 1 for a known action and 0 for an unknown one, not a JSON
        // object.
        assertEquals("javascript:has(1)", call(page, "checkmethod", "has", "{\"method\":\"previewimages\"}"));
        assertEquals("javascript:has(0)", call(page, "checkmethod", "has", "{\"method\":\"nosuch\"}"));
    }

    @Test
    public void customdataselectAnswersThePickedValues() {
        CommonWebViewActivity page = openPage(PAGE);
        String before = shadowOf(webView(page)).getLastLoadedUrl();
        // The call loads nothing new, since the answer waits for the picker dialog to be
        // confirmed.
        assertEquals(before, call(page, "customdataselect", "picked",
                "{\"dialogTitle\":\"关系\",\"level\":1,\"datatype\":1,\"idata\":[[\"爸爸\",\"妈妈\",\"儿子\"]],\"selected\":[\"妈妈\"]}"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.confirm_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // Confirming without moving the wheel answers with the preselected value, as an array with
        // one entry for level 1.
        assertEquals("javascript:picked([\"妈妈\"])", shadowOf(webView(page)).getLastLoadedUrl());
    }

    @Test
    public void previewimagesOpensTheViewerAtThePosition() {
        CommonWebViewActivity page = openPage(PAGE);
        call(page, "previewimages", "", "{\"position\":1,\"urls\":[\"http://img.example/a.jpg\",\"http://img.example/b.jpg\"]}");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), next.getComponent().getClassName());
        // position is passed through as an int extra; -1 is only the default for a missing extra.
        assertEquals(1, next.getIntExtra("position", -1));
        // The urls arrive as PictureVo parcelables, not strings, in the given order.
        ArrayList<PictureVo> pictures = next.getParcelableArrayListExtra("urls");
        assertEquals(2, pictures.size());
        assertEquals("http://img.example/b.jpg", pictures.get(1).getUrl());
    }

    /** Jobs 31 and 35: the page's scan opens the scanner for a result and gets the scanned text back. */
    @Test
    public void camerascanAnswersTheScannedText() {
        // The camera permission is granted up front, so the test follows the path where scanning
        // is already permitted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CommonWebViewActivity page = openPage(PAGE);
        String before = shadowOf(webView(page)).getLastLoadedUrl();
        // No answer yet: the text comes back only through the activity result.
        assertEquals(before, call(page, "camerascan", "scanned", null));
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(QrcodeActivity.class.getName(), request.intent.getComponent().getClassName());
        // type 1 is the scanner's for-result mode, whose other side is
        // scannerForResultReturnsTheText in WebPageJobsTest.
        assertEquals(1, request.intent.getIntExtra("type", 0));

        // receiveResult delivers the result as if the scanner had finished; the scanned text
        // travels in the "data" extra.
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("data", "HJ-123"));
        ShadowLooper.idleMainLooper();
        // A string answer is written as a JSON string literal inside the call, so it appears in
        // quotes.
        assertEquals("javascript:scanned(\"HJ-123\")", shadowOf(webView(page)).getLastLoadedUrl());
    }

    /** A one-entry menu from the page shows its name on the title bar; a tap runs its action. */
    @Test
    public void menuShowsARightButtonThatRunsItsAction() {
        CommonWebViewActivity page = openPage(PAGE);
        // The menu data is a JSON array of entries, and each action is itself a native URL that
        // runs when the entry is tapped.
        call(page, "menu", "", "[{\"name\":\"版本\",\"action\":\"native://getversion?callback=onMenu\"}]");
        View right = page.findViewById(R.id.common_webview_right);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("版本", ((TextView) page.findViewById(R.id.common_webview_right_icon)).getText().toString());
        right.performClick();
        ShadowLooper.idleMainLooper();
        // The tap runs the nested getversion call, so its answer goes to that URL's onMenu
        // callback rather than to any callback of the menu call.
        assertEquals("javascript:onMenu({\"version\":\"1.1.0\"})", shadowOf(webView(page)).getLastLoadedUrl());
    }

    @Test
    public void locateLoadsTheNamedPage() {
        CommonWebViewActivity page = openPage(PAGE);
        // locate loads the given name as a plain URL, so the last URL is the page itself, not a
        // javascript: answer.
        assertEquals("http://m.portal-a.example/other", call(page, "locate", "", "{\"name\":\"http://m.portal-a.example/other\"}"));
    }

    /** Rule: an unknown method is swallowed; the page gets no answer and nothing opens. */
    @Test
    public void unknownMethodIsSwallowedWithoutAnswer() {
        CommonWebViewActivity page = openPage(PAGE);
        // The client still takes the URL and returns true, but nothing is loaded, so the last URL
        // stays PAGE.
        assertEquals(PAGE, call(page, "nosuchmethod", "cb", "{}"));
        assertEquals(PAGE, call(page, "", "cb", null));
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
    }

    /** Rule: without a callback the action still runs, but no answer is sent. */
    @Test
    public void missingCallbackRunsTheActionWithoutAnswer() {
        CommonWebViewActivity page = openPage(PAGE);
        // A null callback leaves the parameter out entirely, so nothing is loaded after the toast.
        assertEquals(PAGE, call(page, "toast", null, "{\"msg\":\"hi\"}"));
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    /** Rule: "needCloseCurrentPage":1 in the data closes the page after the action. */
    @Test
    public void needCloseCurrentPageClosesAfterTheAction() {
        CommonWebViewActivity page = openPage(PAGE);
        call(page, "openurl", "", "{\"url\":\"http://m.portal-b.example/next\",\"needCloseCurrentPage\":1}");
        // The next page is started first, and only then is the current one finished.
        assertNotNull(shadowOf(page).getNextStartedActivity());
        assertTrue(page.isFinishing());
    }

    /** Rule: web links stay in the page; tel: opens the dialer; other schemes go to the system. */
    @Test
    public void otherSchemesLeaveThePage() {
        CommonWebViewActivity page = openPage(PAGE);
        // false means the web view loads the https link itself, and no activity is started for it.
        navigate(page, "https://m.portal-a.example/next", false);
        assertEquals(null, shadowOf(page).getNextStartedActivity());

        navigate(page, "tel:10086", true);
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        // The intent: URL names an explicit component, but the intent that is started has none and
        // carries the browsable category, so only apps that accept browser links can take it.
        navigate(page, "intent://scan/#Intent;scheme=zxing;component=com.other/.Secret;end", true);
        Intent web = shadowOf(page).getNextStartedActivity();
        assertNull(web.getComponent());
        assertTrue(web.hasCategory(Intent.CATEGORY_BROWSABLE));

        // A custom scheme goes to the system as ACTION_VIEW with the URL as data.
        navigate(page, "gxaj://openapp", true);
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("gxaj://openapp", view.getDataString());
    }

    /** The position found by the location helper reaches the page that asked for it. */
    @Test
    public void getlocationAnswersThePosition() {
        // Both location permissions are granted, so the call goes on to wait for a fix without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        CommonWebViewActivity page = openPage(PAGE);
        assertEquals(PAGE, call(page, "getlocation", "loc", "{\"timeout\":5}"));
        // The first argument ends up as lng and the second as lat, as the assertions below show.
        EventBus.getDefault().post(new EventLocation(116.5, 39.75, 20f, "北京市")); // as LocationHelper posts a fix
        ShadowLooper.idleMainLooper();
        String answer = shadowOf(webView(page)).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:loc({"));
        // Only the pieces are checked, because key order and number formatting elsewhere in the
        // object are not fixed.
        assertTrue(answer, answer.contains("\"lat\":39.75") && answer.contains("\"lng\":116.5") && answer.contains("\"city\":\"北京市\""));
    }

    /** Chosen pictures come back to the page as Base64 (original bytes when "needOrigin" is set). */
    @Test
    public void selectpicAnswersThePicturesAsBase64() throws Exception {
        CommonWebViewActivity page = openPage(PAGE);
        // max becomes the selector's maxCount extra; needOrigin asks for the file's bytes as
        // stored.
        assertEquals(PAGE, call(page, "selectpic", "pics", "{\"max\":3,\"needOrigin\":1}"));
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MultiPictureSelectorActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(3, request.intent.getIntExtra("maxCount", 0));

        File picture = new File(page.getCacheDir(), "p.jpg");
        // The picture holds just the three bytes "abc", whose Base64 form is YWJj, so the expected
        // answer can be written out.
        Files.write(picture.toPath(), "abc".getBytes("UTF-8"));
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("bitmapUrls", new String[]{picture.getPath()}));
        // The answer arrives asynchronously after the result, so the test waits until the last URL
        // is no longer PAGE.
        waitFor("pictures answer", () -> !PAGE.equals(shadowOf(webView(page)).getLastLoadedUrl()));
        assertEquals("javascript:pics({\"localIds\":[\"YWJj\"]})", shadowOf(webView(page)).getLastLoadedUrl());
    }

    /** callparentjs runs a function in the page below this one. */
    @Test
    public void callparentjsRunsAFunctionInThePageBelow() {
        CommonWebViewActivity below = openPage(PAGE);
        CommonWebViewActivity top = openPage("http://m.portal-a.example/top");
        // The callback is used as the function name in the page below, and the data becomes its
        // argument.
        call(top, "callparentjs", "refreshList", "{\"id\":5}");
        // The page below receives the call, and the calling page gets no answer of its own.
        assertEquals("javascript:refreshList({\"id\":5})", shadowOf(webView(below)).getLastLoadedUrl());
    }

    /** The share sheet answers "cancel" when left without choosing. */
    @Test
    public void shareAnswersCancelWhenLeft() {
        CommonWebViewActivity page = openPage(PAGE);
        assertEquals(PAGE, call(page, "share", "shared", "{\"title\":\"家\",\"link\":\"http://m.portal-a.example/s\"}"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Tapping the dimmed background leaves the sheet without choosing a target.
        dialog.findViewById(R.id.dialog_bg).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // The string cancel is sent as a JSON string to the shared callback.
        assertEquals("javascript:shared(\"cancel\")", shadowOf(webView(page)).getLastLoadedUrl());
    }

    /** Rule: "refresh":1 in the data reloads the page when the user comes back to it. */
    @Test
    public void refreshReloadsThePageOnReturn() {
        // A controller is kept, not just the activity, so the test can step the page through
        // leaving and returning.
        ActivityController<CommonWebViewActivity> controller =
                WebPageJobsTest.controller(PAGE);
        CommonWebViewActivity page = controller.get();
        call(page, "openurl", "", "{\"url\":\"http://m.portal-b.example/edit\",\"refresh\":1}");
        // Counts reloads so far, so only those caused by returning are measured.
        int reloads = shadowOf(webView(page)).getReloadInvocations();
        // A full stop, restart and resume is what returning from the opened page looks like, and
        // it reloads exactly once.
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(reloads + 1, shadowOf(webView(page)).getReloadInvocations());
        // A pause and resume without a stop does not count as a return, and the count stays the
        // same.
        controller.pause().resume();
        assertEquals(reloads + 1, shadowOf(webView(page)).getReloadInvocations());
    }

    /** customdataselect with cascade data (datatype 0): the second column follows the first. */
    @Test
    public void customdataselectCascadeAnswersBothColumns() {
        CommonWebViewActivity page = openPage(PAGE);
        // In datatype 0 the data is a tree: each entry's subdata supplies the second column, so
        // choosing 广东 shows its two children, and the preselection picks 广州 from among them.
        call(page, "customdataselect", "area", "{\"level\":2,\"datatype\":0,\"selected\":[\"广东\",\"广州\"],\"data\":["
                + "{\"text\":\"北京\",\"subdata\":[{\"text\":\"东城\"}]},"
                + "{\"text\":\"广东\",\"subdata\":[{\"text\":\"深圳\"},{\"text\":\"广州\"}]}]}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.confirm_tv).performClick();
        ShadowLooper.idleMainLooper();
        // Both columns are answered in order, as a two-element array.
        assertEquals("javascript:area([\"广东\",\"广州\"])", shadowOf(webView(page)).getLastLoadedUrl());
    }

    /**
     * Rule: after a page closed itself on opening the next ("needCloseCurrentPage"), callparentjs
     * still reaches the page right below the caller, not the closed one.
     */
    @Test
    public void callparentjsSkipsAPageThatClosedItself() {
        RootWebViewFragment.fragmentStack.clear(); // as in a fresh process: no web page open yet
        ActivityController<CommonWebViewActivity> first =
                WebPageJobsTest.controller(PAGE);
        // needCloseCurrentPage finishes the first page as soon as the second is started.
        call(first.get(), "openurl", "", "{\"url\":\"http://m.portal-a.example/second\",\"needCloseCurrentPage\":1}");
        assertTrue(first.get().isFinishing());
        CommonWebViewActivity second = openPage("http://m.portal-a.example/second");
        first.pause().stop().destroy(); // Android destroys the finished page once the next one shows
        CommonWebViewActivity third = openPage("http://m.portal-a.example/third");
        call(third, "callparentjs", "refreshList", "{\"id\":6}");
        // The second page receives the call, although the first page was opened before it and is
        // no longer on screen.
        assertEquals("javascript:refreshList({\"id\":6})", shadowOf(webView(second)).getLastLoadedUrl());
    }
}
