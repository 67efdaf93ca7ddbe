/*
 * Hosts web pages in the X5 engine view and keeps the inherited title bar, progress bar, right and
 * close buttons and no-network view in step with each navigation. startLoading must run first. It
 * wraps the view in a ProxyWebview, sets the engine options, builds the SchemaController over that
 * proxy and starts the load; from then on the page client and the chrome client drive the UI. The
 * chrome client parks file-chooser callbacks until onFileChosen answers them. It also swaps the
 * web view out for a full-screen custom view, which onHideCustomView or canGoBack puts back.
 */
package com.belrebex.hejia.biz.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.util.NetworkUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.hejia.biz.webview.jsbridge.ProxyWebview;
import com.belrebex.hejia.biz.webview.jsbridge.SchemaController;
import com.belrebex.hejia.biz.webview.jsbridge.BelrebexWebViewX5;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;

@SuppressLint("NewApi")
public class BaseWebViewX5Fragment extends RootWebViewFragment {

  /**
   * Engine view that every override drives. startLoading, onHiddenChanged and handleRightButton
   * use it without a null check, so it must be assigned before they run.
   */
  protected BelrebexWebViewX5 x5WebView;

  /**
   * Non-null exactly while a custom view from onShowCustomView is on screen. That method uses it
   * to refuse a second view, and it is cleared when the view is dismissed.
   */
  protected IX5WebChromeClient.CustomViewCallback customViewCallback;

  /**
   * Single-Uri chooser callback stored by openFileChooser; onFileChosen answers it once and then
   * clears it.
   */
  protected ValueCallback uploadMessage;

  /**
   * Uri-array chooser callback stored by onShowFileChooser; onFileChosen answers it once and then
   * clears it.
   */
  protected ValueCallback<Uri[]> uploadMessageAboveL;

  @Override
  public void onResume() {
    super.onResume();

    // A hidden fragment keeps its engine paused on resume; onHiddenChanged resumes it when the
    // fragment is shown again.
    if (!isHidden()) {
      if (x5WebView != null) {
        // Engine errors on resume are swallowed so the fragment lifecycle carries on.
        try {
          x5WebView.onResume();
        } catch (Exception e) {
        }
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (x5WebView != null) {
      try {
        x5WebView.onPause();
      } catch (Exception e) {
      }
    }

    // Runs after the engine pause, and also when no view exists.
    onWebViewPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    try {
      if (x5WebView != null) {
        // Loading is stopped and child views are detached before destroy, because the view cannot
        // be used after destroy. Any Throwable from this teardown is swallowed so onDestroy
        // completes.
        x5WebView.stopLoading();
        x5WebView.removeAllViews();
        x5WebView.destroy();
      }
    } catch (Throwable e) {
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    try {
      // Fragments switched with hide/show get no onPause or onResume, so the engine is paused on
      // hide and resumed on show here instead.
      if (hidden) {
        x5WebView.onPause();
      } else {
        x5WebView.onResume();
      }
    } catch (Exception e) {
    }
  }

  @Override
  public void startLoading(String url) {
    // The proxy lets inherited code and the SchemaController work with this engine. It must be
    // assigned before the SchemaController below, which receives it.
    webView = new ProxyWebview(x5WebView);
    // One shared page client handles progress, title, buttons and native-URL interception for
    // every navigation in this view.
    x5WebView.setWebViewClient(webViewClient);
    x5WebView.setHorizontalScrollBarEnabled(false);
    x5WebView.setVerticalScrollBarEnabled(false);
    x5WebView.setWebChromeClient(new X5WebChromeClient());
    WebSettings settings = x5WebView.getSettings();
    settings.setDomStorageEnabled(true);
    settings.setDatabaseEnabled(true);
    settings.setAppCacheEnabled(true);
    settings.setAllowFileAccess(true);
    // 8 * 1024 * 1024 = 8,388,608 bytes of app cache, kept in the activity's cache directory set
    // below; getActivity() must be non-null at this point.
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
    // Appends a marker token to the engine's default user agent, so the page can read it from its
    // request headers and scripts.
    settings.setUserAgentString(settings.getUserAgentString() + " aijia");

    int sdkInt = Build.VERSION.SDK_INT;
    // Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
    settings.setSupportZoom(true);
    settings.setBuiltInZoomControls(true);
    settings.setDisplayZoomControls(false);

    schemaController = new SchemaController(getActivity(), webView);
    // The view does not download files itself; the URL and MIME type are passed to openExternal.
    x5WebView.setDownloadListener(new DownloadListener() {
      @Override
      public void onDownloadStart(String url, String userAgent, String contentDisposition,
          String mimetype, long contentLength) {
        openExternal(url, mimetype);
      }
    });
    // addUserParams runs before the first load and runs again at each page start in the client
    // below.
    addUserParams(url);
    x5WebView.loadUrl(url);
  }

  private WebViewClient webViewClient = new WebViewClient() {
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      // Resets the bar to 0 and sends message 0 to progressHandler; onPageFinished later sends
      // message 1.
      if (progressBar != null) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        progressHandler.sendEmptyMessage(0);
      }

      addUserParams(url);
      // Clearing currentUrl at each page start keeps an earlier value from carrying into this
      // navigation. The right button stays hidden until it is shown again.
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
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);

      // After each load, connectivity at that moment decides which view is shown: offline hides
      // the web view and shows noNetView.
      if (noNetView != null) {
        if (NetworkUtils.isConnected(getActivity())) {
          x5WebView.setVisibility(View.VISIBLE);
          noNetView.setVisibility(View.GONE);
        } else {
          x5WebView.setVisibility(View.GONE);
          noNetView.setVisibility(View.VISIBLE);
        }
      }

      // The document title replaces the bar title only when it is non-empty, so a page without a
      // title keeps the previous one.
      String title = view.getTitle();
      if (!TextUtils.isEmpty(title)) {
        setTitle(title);
      }

      handleRightButton();

      // With the close button visible, the right button is hidden when currentUrl is set and
      // differs from the loaded URL. For example, currentUrl "a" with page "b" hides it, while an
      // empty currentUrl leaves it as it is.
      if (closeButton != null && closeButton.getVisibility() == View.VISIBLE) {
        if (rightButton != null && !TextUtils.isEmpty(currentUrl) && !currentUrl.equals(
            x5WebView.getUrl())) {
          rightButton.setVisibility(View.GONE);
        }
      }

      if (progressBar != null) {
        // Message 1 is sent only when a progress bar exists, matching message 0 in onPageStarted.
        progressHandler.sendEmptyMessage(1);
      }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // A true result from handleNativeUrl stops the engine from loading the URL; false lets it
      // load normally.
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
    if (x5WebView.canGoBack()) {
      closeButton.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Returns true when the back press was consumed: first by stepping back in history if no custom
   * view is up, otherwise by tearing down the custom view. Returns false so the caller can handle
   * back.
   */
  @Override
  public boolean canGoBack() {
    handleRightButton();
    // Every back press hides the right button, even one that is not consumed.
    if (rightButton != null) {
      rightButton.setVisibility(View.GONE);
    }
    if (x5WebView != null && customView == null && x5WebView.canGoBack()) {
      x5WebView.goBack();
      return true;
    }

    if (x5WebView != null && customView != null) {
      // Here the web view is appended as the parent's last child, whereas onHideCustomView inserts
      // it at index 1.
      ViewGroup parent = (ViewGroup) customView.getParent();
      parent.removeView(customView);
      parent.addView(x5WebView);
      customView = null;

      // The engine is told the custom view is gone only after the web view is back in its parent.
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
   * callback as null, which ends that chooser with no file; a non-null uri is wrapped in a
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
   * Chrome client for this view, covering titles, location permission, file choosers and
   * full-screen video.
   */
  class X5WebChromeClient extends WebChromeClient {

    @Override
    public void onReceivedTitle(WebView webView, String s) {
      // Empty titles are ignored, so the bar keeps its last title.
      if (!TextUtils.isEmpty(s)) {
        setTitle(s);
      }
      super.onReceivedTitle(webView, s);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
      // Requests both location permissions at run time. RxPermissions emits one Boolean, true only
      // when every requested permission is granted, and the engine prompt is answered from it.
      new RxPermissions(getActivity())
          .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
          .subscribe(granted -> onLocationPermissionResult(callback, origin, granted));

    }

    /**
     * Resets the activity's stopped flag before answering the engine. Retain is false, so the
     * choice is not remembered and the next request from the origin prompts again.
     */
    private void onLocationPermissionResult(GeolocationPermissionsCallback callback, String origin, Boolean granted) throws Exception {
      if(getActivity() instanceof AppBaseActivity){
        ((AppBaseActivity)getActivity()).setStopped(false);
      }

      if (granted) {
        callback.invoke(origin, true, false);
      } else {
        callback.invoke(origin, false, false);
        ToastUtils.show(getActivity(), "没有定位权限");
      }
    }
    /**
     * Older single-Uri chooser path: parks the callback for onFileChosen, then hands off to
     * onPageReady.
     */
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String word, String extend) {
      uploadMessage = uploadMsg;
      onPageReady();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
        FileChooserParams fileChooserParams) {
      // Returning true commits the app to calling filePathCallback later, which onFileChosen does.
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
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
      // 如果一个视图已经存在，那么立刻终止
      if (customViewCallback != null) {
        // A non-null customViewCallback marks a view as showing. The new one is dismissed through
        // its own callback and the current one stays.
        callback.onCustomViewHidden();
        return;
      }

      // The web view leaves its parent and the full-screen view takes its place on a black
      // background. The title bar stays hidden until the view is dismissed.
      ViewGroup parent = (ViewGroup) x5WebView.getParent();
      parent.removeView(x5WebView);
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
        // Index 1 requires the parent to still hold at least one other child once the custom view
        // is removed; otherwise addView throws.
        parent.addView(x5WebView, 1);
        customView = null;

        if (showTitleBar) {
          titleLayout.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  /**
   * Delivers user params through the X5 variant in WebViewUtils, with the activity as context.
   */
  @Override void sendUserParams(String msg,  HashMap<String, String>dataMap){
    WebViewUtils.sendUserParamsX5(getActivity(), msg,dataMap);
  }

  /**
   * Finishes through the X5 variant in WebViewUtils.
   */
  @Override void finishWebView(){
    WebViewUtils.finishWebViewX5(getActivity());
  }
}
