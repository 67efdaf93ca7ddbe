/*
 * Hosts web pages in the platform WebView and keeps the inherited title bar, progress bar, right
 * and close buttons and no-network view in step with each navigation. startLoading must run first.
 * It wraps the view in a ProxyWebview, sets the WebSettings, builds the SchemaController over that
 * proxy and starts the load; the page client and chrome client then take over. The chrome client
 * stores the Uri-array chooser callback until onFileChosen answers it. It also swaps the web view
 * for a full-screen custom view, which onHideCustomView or canGoBack puts back. Lifecycle
 * overrides forward pause, resume and teardown to the WebView.
 */
package com.belrebex.hejia.biz.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.util.NetworkUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.hejia.biz.webview.jsbridge.ProxyWebview;
import com.belrebex.hejia.biz.webview.jsbridge.SchemaController;
import com.belrebex.hejia.biz.webview.jsbridge.BelrebexWebview;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.HashMap;

@SuppressLint("NewApi")
public class BaseWebviewFragment extends RootWebViewFragment implements View.OnClickListener,
        AppBaseActivity.OnActivityResultListener {

    /**
     * WebView that every override drives. startLoading, onHiddenChanged and handleRightButton use
     * it without a null check, so it must be assigned before they run.
     */
    protected BelrebexWebview systemWebView;
    /**
     * Non-null exactly while a custom view from onShowCustomView is on screen. That method uses it
     * to refuse a second view, and it is cleared on dismissal.
     */
    protected WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Single-Uri callback slot read by onFileChosen; the chrome client here only sets the array
     * slot below.
     */
    protected ValueCallback uploadMessage;
    /**
     * Uri-array chooser callback stored by onShowFileChooser; onFileChosen answers it once and
     * then clears it.
     */
    protected ValueCallback<Uri[]> uploadMessageAboveL;

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment keeps its WebView paused on resume; onHiddenChanged resumes it when
        // the fragment is shown.
        if (!isHidden()) {
            if (systemWebView != null) {
                // WebView errors on resume are swallowed so the fragment lifecycle carries on.
                try {
                    systemWebView.onResume();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (systemWebView != null) {
            try {
                systemWebView.onPause();
            } catch (Exception e) {
            }
        }

        // Runs after the WebView pause, and also when no view exists.
        onWebViewPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (systemWebView != null) {
                // Loading is stopped and child views are detached before destroy, because a
                // destroyed WebView cannot be used. Any Throwable is swallowed so onDestroy
                // completes.
                systemWebView.stopLoading();
                systemWebView.removeAllViews();
                systemWebView.destroy();

            }
        } catch (Throwable e) {

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        try {
            // Fragments switched with hide/show get no onPause or onResume, so the WebView is
            // paused on hide and resumed on show here.
            if (hidden) {
                systemWebView.onPause();

            } else {

                systemWebView.onResume();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void startLoading(String url) {
        // The proxy lets inherited code and the SchemaController work with this view. It must be
        // set before the SchemaController below receives it.
        webView = new ProxyWebview(systemWebView);
        // One shared page client handles progress, title, buttons and native-URL interception for
        // every navigation.
        systemWebView.setWebViewClient(webViewClient);
        systemWebView.setHorizontalScrollBarEnabled(false);
        systemWebView.setVerticalScrollBarEnabled(false);
        systemWebView.setWebChromeClient(new WebChromeClientImpl());
        WebSettings settings = systemWebView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes of app cache, kept in the activity's cache directory
        // set below; getActivity() must be non-null at this point.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCachePath(getActivity().getCacheDir().getPath());

        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setGeolocationEnabled(true);
        // Lets page media start playing without a user tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Appends a marker token to the default user agent that pages can read.
        settings.setUserAgentString(settings.getUserAgentString() + " aijia");

        int sdkInt = Build.VERSION.SDK_INT;
        // setMixedContentMode exists only from API 21. Compatibility mode lets a secure page load
        // some insecure subresources, while older releases keep their own default.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // A text zoom of 100 percent keeps the system font-size setting from rescaling page text;
        // 16 is the fallback size for text the page does not size itself.
        settings.setTextZoom(100);
        settings.setDefaultFontSize(16);
        settings.setSavePassword(false);
        schemaController = new SchemaController(getActivity(), webView);
        // The view does not download files itself; the URL and MIME type are passed to
        // openExternal.
        systemWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                openExternal(url, mimetype);
            }
        });
        // addUserParams runs before the first load and runs again at each page start.
        addUserParams(url);
        systemWebView.loadUrl(url);
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Resets the bar to 0 and sends message 0 to progressHandler; onPageFinished later
            // sends message 1.
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
                progressHandler.sendEmptyMessage(0);
            }

            addUserParams(url);
            // Clearing currentUrl here keeps an earlier value from carrying into this navigation.
            // The right button stays hidden until it is shown again.
            currentUrl = "";
            if (rightButton != null) {
                rightButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Connectivity at finish time decides which view is shown: offline hides the web view
            // and shows noNetView.
            if (noNetView != null) {
                if (NetworkUtils.isConnected(getActivity())) {
                    systemWebView.setVisibility(View.VISIBLE);
                    noNetView.setVisibility(View.GONE);
                } else {
                    systemWebView.setVisibility(View.GONE);
                    noNetView.setVisibility(View.VISIBLE);
                }
            }
            // The document title replaces the bar title only when it is non-empty.
            String title = view.getTitle();
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }

            handleRightButton();

            // Once back history exists, the right button is hidden when currentUrl is set and
            // differs from the loaded URL. For example, currentUrl "a" with page "b" hides it,
            // while an empty currentUrl leaves it as it is.
            if (systemWebView != null && systemWebView.canGoBack()) {
                if (rightButton != null && !TextUtils.isEmpty(currentUrl) && !currentUrl.equals(
                        systemWebView.getUrl())) {
                    rightButton.setVisibility(View.GONE);
                }
            }

            // Message 1 is sent only when a progress bar exists, matching message 0 at page start.
            if (progressBar != null) {
                progressHandler.sendEmptyMessage(1);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A true result from handleNativeUrl stops the WebView from loading the URL; false
            // lets it load normally.
            return handleNativeUrl(url);
        }
    };

    /**
     * Only ever shows the close button, once back history exists; nothing here hides it again.
     */
    private void handleRightButton() {
        if (closeButton == null) {
            return;
        }
        if (systemWebView.canGoBack()) {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true when the back press was consumed: first by stepping back in history if no
     * custom view is up, otherwise by tearing down the custom view. Returns false so the caller
     * can handle back.
     */
    @Override
    public boolean canGoBack() {
        handleRightButton();
        // Every back press hides the right button, even one that is not consumed.
        if (rightButton != null) {
            rightButton.setVisibility(View.GONE);
        }
        if (systemWebView != null && customView == null && systemWebView.canGoBack()) {
            systemWebView.goBack();
            return true;
        }
        if (systemWebView != null && customView != null) {
            // Here the web view is appended as the parent's last child, whereas onHideCustomView
            // inserts it at index 1.
            ViewGroup parent = (ViewGroup) customView.getParent();
            parent.removeView(customView);
            parent.addView(systemWebView);
            customView = null;

            // The WebView is told the custom view is gone only after it is back in its parent.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
            if (showTitleBar) {
                titleLayout.setVisibility(View.VISIBLE);
            }
            return true;
        }
        return false;
    }

    /**
     * Answers whichever chooser callback is pending, each one once. A null uri reaches the array
     * callback as null, which ends the chooser with no file; a non-null uri is wrapped in a
     * one-element array.
     */
    @Override
    public void onFileChosen(Uri uri) {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(uri);
            uploadMessage = null;
        }
        if (uploadMessageAboveL != null) {
            if (uri == null) {
                uploadMessageAboveL.onReceiveValue(null);
            } else {
                uploadMessageAboveL.onReceiveValue(new Uri[]{uri});
            }
            uploadMessageAboveL = null;
        }
    }

    /**
     * Uses the fragment's context rather than the activity, unlike the X5 variant.
     */
    @Override void sendUserParams(String msg,  HashMap<String, String>dataMap){
        WebViewUtils.sendUserParams(getContext(), msg,dataMap);
    }

    /**
     * Finishes through the platform variant in WebViewUtils.
     */
    @Override void finishWebView(){
        WebViewUtils.finishWebView(getActivity());
    }

    /**
     * Chrome client for this WebView, covering titles, location permission, file choosing and
     * full-screen video.
     */
    class WebChromeClientImpl extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            // Empty titles are ignored, so the bar keeps its last title.
            if (!TextUtils.isEmpty(s)) {
                setTitle(s);
            }
            super.onReceivedTitle(webView, s);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Requests both location permissions at run time. RxPermissions emits one Boolean,
            // true only when every requested permission is granted.
            new RxPermissions(getActivity())
                    .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(granted -> onLocationPermissionResult(callback, origin, granted));
        }

        /**
         * Resets the activity's stopped flag before answering the WebView. Retain is false, so the
         * next request from the origin prompts again.
         */
        private void onLocationPermissionResult(GeolocationPermissions.Callback callback, String origin, Boolean granted) throws Exception {
            if (getActivity() instanceof AppBaseActivity) {
                ((AppBaseActivity) getActivity()).setStopped(false);
            }

            if (granted) {
                callback.invoke(origin, true, false);
            } else {
                callback.invoke(origin, false, false);
                ToastUtils.show(getActivity(), "没有定位权限");
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Returning true commits the app to calling filePathCallback later, which onFileChosen
            // does once a file or null comes back; onPageReady is then called.
            uploadMessageAboveL = filePathCallback;
            onPageReady();
            return true;
        }

        @Override
        public View getVideoLoadingProgressView() {
            // An empty full-size frame is shown while a video loads.
            FrameLayout frameLayout = new FrameLayout(getActivity());
            frameLayout.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // 如果一个视图已经存在，那么立刻终止
            if (customViewCallback != null) {
                // A non-null customViewCallback marks a view as showing. The new one is dismissed
                // through its own callback and the current one stays.
                callback.onCustomViewHidden();
                return;
            }
            // The web view leaves its parent and the full-screen view takes its place on a black
            // background. The title bar stays hidden until dismissal.
            ViewGroup parent = (ViewGroup) systemWebView.getParent();
            parent.removeView(systemWebView);
            view.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            view.setBackgroundColor(Color.BLACK);
            parent.addView(view);
            customView = view;
            customViewCallback = callback;
            titleLayout.setVisibility(View.GONE);
        }

        @Override
        public void onHideCustomView() {
            // Does nothing when no custom view is up.
            if (customView != null) {
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }

                ViewGroup parent = (ViewGroup) customView.getParent();
                parent.removeView(customView);
                // Index 1 requires the parent to still hold at least one other child once the
                // custom view is removed; otherwise addView throws.
                parent.addView(systemWebView, 1);
                customView = null;

                if (showTitleBar) {
                    titleLayout.setVisibility(View.VISIBLE);
                }
            }
        }

    }
}
