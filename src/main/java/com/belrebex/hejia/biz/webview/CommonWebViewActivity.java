/*
 * Shows one web page fragment in a translucent window. It takes the address from the intent's data
 * URI or, failing that, its "url" extra, and finishes at once when neither gives one. Query
 * parameters on that address set the fragment's title bar, title colour, watermark flag and cookie
 * flag before the fragment is added in onCreate. Activity results and back presses are then passed
 * on to that same fragment.
 */
package com.belrebex.hejia.biz.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.hejia.R;
import com.belrebex.hejia.utils.CommonUtils;

public class CommonWebViewActivity extends AppBaseActivity {
    /**
     * Created by createFragment in onCreate. It receives forwarded activity results and back
     * presses.
     */
    private RootWebViewFragment fragment;

    public static void start(Context context, String url) {
        context.startActivity(createIntent(context, url));
    }

    private static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // The data URI wins over the "url" extra, and an empty data string falls through to the
        // extra.
        String url = "";
        String title = "";
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                url = uri.toString();
            }
            if (TextUtils.isEmpty(url)) {
                url = intent.getStringExtra("url");
            }
            title = intent.getStringExtra("title");
        }

        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        if (!url.startsWith("http") && !url.startsWith("file")) {
            url = "http://" + url;
        }

        boolean hideNav = false;
        boolean showTitle = true;
        boolean watermark = false;
        String color = "";
        int height = 0;
        // The cookie flag starts from the caller's "isCookie" extra. The steps below can only turn
        // it on, never off.
        boolean cookieEnable = getIntent().getBooleanExtra("isCookie", false);
        Uri tempUri = Uri.parse(url);
        if (tempUri != null) {
            String cookieEnableStr = tempUri.getQueryParameter("cookieEnable");
            // cookieEnable=true counts only when CommonUtils.isTrustedHost accepts the address,
            // and the host check after this block grants the flag by itself anyway.
            if (!TextUtils.isEmpty(cookieEnableStr) && "true".equals(cookieEnableStr)
                    && CommonUtils.isTrustedHost(url)) {
                cookieEnable = true;
            }
            String navStr = tempUri.getQueryParameter("navibar");

            // navibar=h5 sets hideNav and keeps the title. navibar=hide hides the title bar and
            // leaves hideNav false. Any other value changes nothing visible.
            if (!TextUtils.isEmpty(navStr)) {
                hideNav = "h5".equals(navStr);
                showTitle = !"hide".equals(navStr);
            }
            String heightStr = tempUri.getQueryParameter("height");
            if (!TextUtils.isEmpty(heightStr)) {
                // A height that is not a plain integer, e.g. "40px", leaves height at 0.
                try {
                    height = Integer.valueOf(heightStr);
                } catch (Exception e) {
                    height = 0;
                }
            }
            // The colour arrives without its leading '#', which is added before it reaches the
            // fragment.
            color = tempUri.getQueryParameter("navicolor");
            String nav = tempUri.getQueryParameter("watermark");
            // Only watermark=1 turns the flag on.
            if (!TextUtils.isEmpty(nav)) {
                watermark = "1".equals(nav);
            }
        }

        if (CommonUtils.isTrustedHost(url)) {
            cookieEnable = true;
        }

        setContentView(R.layout.common_webview_activity);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        createFragment(hideNav, url, height);
        if (!TextUtils.isEmpty(color)) {
            fragment.setTitleColor("#" + color);
        }
        // The watermark flag is passed to setNavVisible, which stores it in the fragment's
        // hideNav.
        fragment.setNavVisible(watermark);
        fragment.setTitleBarVisible(showTitle);
        // commit only schedules the add, so the title and cookie flag set after it are still in
        // place when the fragment builds its view and loads the page.
        transaction.add(R.id.common_webview_fragment, fragment);
        transaction.commit();
        if (!TextUtils.isEmpty(title)) {
            fragment.setTitle(title);
        }
        fragment.setCookieEnabled(cookieEnable);
    }

    private void createFragment(boolean hideNav, String url, int height) {
        fragment = CommonWebViewX5Fragment.newInstance(url);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dispatchFragmentResult(fragment, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the fragment's canGoBack returns false.
        if (!fragment.canGoBack()) {
            finish();
        }
    }
}
