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

public class TransparentWebViewActivity extends AppBaseActivity {
    /**
     * Found or created in onCreate. It receives activity results and back presses.
     */
    private RootWebViewFragment fragment;

    public static void start(Context context, String url) {
        context.startActivity(createIntent(context, url));
    }

    private static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, TransparentWebViewActivity.class);
        intent.putExtra("url", url);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.TRANSPARENT);

        String url = "";
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                url = uri.toString();
            }
            if (TextUtils.isEmpty(url)) {
                url = intent.getStringExtra("url");
            }
        }

        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        if (!url.startsWith("http") && !url.startsWith("file")) {
            url = "http://" + url;
        }
        setContentView(R.layout.common_webview_activity);
        // After recreation the fragment manager has already re-added the fragment, so it is looked
        // up by its container id. Adding again would stack two pages.
        if (savedInstanceState != null) {
            fragment = (RootWebViewFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.common_webview_fragment);
        }
        if (fragment == null) {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            fragment = TransparentWebviewFragment.newInstance(url);
            transaction.add(R.id.common_webview_fragment, fragment);
            transaction.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from screens started by the fragment through the activity, such as the gallery
        // picker, reach the fragment only through this call.
        dispatchFragmentResult(fragment, requestCode, resultCode, data);
    }



    @Override
    public void onBackPressed() {
        // The activity closes only when the fragment's canGoBack returns false.
        if (!fragment.canGoBack()) {
            finish();
        }
    }
}
