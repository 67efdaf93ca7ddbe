/*
 * Shows a bundled privacy page in a WebView and reports whether the user agreed. The caller starts
 * it for a result through start. Agreeing stores "agree_privacy" as true and returns RESULT_OK,
 * while declining just closes the screen.
 */
package com.belrebex.hejia.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.hejia.R;
import com.belrebex.hejia.utils.PreferenceCache;

public class PrivacyActivity extends AppBaseActivity {

    @BindView(R.id.web_view)
    WebView mWebView;

    /**
     * requestCode comes back to the caller's onActivityResult along with this screen's outcome.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PrivacyActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler means a page with a certificate error is not loaded.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true stops the WebView from following links, so tapping a link on the
                // page loads nothing.
                return true;
            }
        });
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true); //设定支持viewport
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDisplayZoomControls(false);
        // A fixed 100 percent text zoom keeps the page text the same size whatever the system font
        // scale is.
        webSettings.setTextZoom(100);
        webSettings.setDefaultFontSize(16);

        // Posted to the view's message queue, so the page loads after onCreate has returned.
        mWebView.post(() -> {
            loadPrivacyPage();
        });

    }

    private void loadPrivacyPage() {
        // The page comes from the app's assets, so showing it needs no network.
        mWebView.loadUrl("file:///android_asset/web/privacy.htm");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @OnClick({R.id.tv_not_agree, R.id.tv_agree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_agree:
                PreferenceCache.getCacheStore().putBoolean2("agree_privacy", true);
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.tv_not_agree:
                // No setResult here, so the caller receives RESULT_CANCELED.
                finish();
                break;
        }
    }
}
