/*
 * Turns a URI into an in-app action and then closes at once: every path in onCreate ends in
 * finish, and no content view is set. A missing URI, empty scheme or missing host ends it with no
 * action, and a logged-out user is sent to login first. Hosts known to a SchemaController without
 * a web view are dispatched with the URI's callback and data query values.
 */
package com.belrebex.hejia.biz.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.hejia.biz.login.LoginActivity;
import com.belrebex.hejia.biz.main.MainActivity;
import com.belrebex.hejia.biz.webview.jsbridge.SchemaController;
import com.belrebex.hejia.server.LoginManager;

public class CommonRedirectActivity extends AppBaseActivity {
    /**
     * Empty data starts nothing.
     */
    public final static void start(Context context, String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        Intent intent = new Intent(context, CommonRedirectActivity.class);
        intent.setData(Uri.parse(data));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri==null) {
            finish();
            return;
        }
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            finish();
            return;
        }

        // Login is checked before the scheme, so any URI with a scheme needs a logged-in user.
        if (!LoginManager.getInstance().isLoggedIn()) {
            LoginActivity.start(this);
            finish();
            return;
        }

        if ("gxaj".equals(scheme) || "native".equals(scheme)) {
            String host = uri.getHost();
            if (TextUtils.isEmpty(host)) {
                finish();
                return;
            }
            // Host matching ignores case: "Share" and "share" both look up "share".
            host = host.toLowerCase();
            // Only the "gxaj" scheme opens the main screen before the action runs; "native" runs
            // the action alone.
            if ("gxaj".equals(scheme))
                MainActivity.start(this);
            SchemaController schemaController = new SchemaController(this, null);
            if (schemaController.contains(host)) {
                String callback = uri.getQueryParameter("callback");
                String action = host;
                if (callback == null) {
                    callback = "";
                }
                schemaController.onSchemaCall(callback, action, uri.getQueryParameter("data"));
                finish();
                return;
            }
        }
        finish();
    }
}
