package com.belrebex.hejia.biz.webview.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Answers the page by running a JavaScript function. The data is passed as written (a JSON text
 * or a quoted string) as the function's argument; no data calls it without arguments.
 */
public class ResponeUtil {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Calls the page function named by callbackId with data.
     */
    public static void callJsNew(ProxyWebview webview, String callbackId, Object data) {
        callFunction(webview, callbackId, data == null ? null : String.valueOf(data));
    }

    /**
     * Calls the page function method with params.
     */
    public static void callParentJs(ProxyWebview webview, String method, String params) {
        callFunction(webview, method, params);
    }

    private static void callFunction(final ProxyWebview webview, String function, String args) {
        if (webview == null || TextUtils.isEmpty(function)) {
            return;
        }
        final String script = "javascript:" + function + "(" + (args == null ? "" : args) + ")";
        // Web views may only be touched on the main thread; answers can come from worker threads.
        mainHandler.post(() -> webview.loadUrl(script));
    }
}
