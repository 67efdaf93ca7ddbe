/*
 * Static helpers for the two web view engines, X5 and the system one. Each send method writes
 * every map entry as a cookie for the given url and then syncs, and each finish method clears the
 * engine's cookie store and syncs.
 */
package com.belrebex.hejia.biz.webview;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Puts the user's session values into the web views' cookies for a page, and clears them when the
 * last web page closes.
 */
public class WebViewUtils {

    /**
     * Each entry is written as "key=value" without any escaping. An empty map sets no cookies but
     * still syncs.
     */
    public static void sendUserParamsX5(Activity activity, String url, HashMap<String, String> params) {
        com.tencent.smtt.sdk.CookieManager cookieManager = com.tencent.smtt.sdk.CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            cookieManager.setCookie(url, entry.getKey() + "=" + entry.getValue());
        }
        // The sync pushes the cookies just set through the X5 sync manager.
        com.tencent.smtt.sdk.CookieSyncManager.createInstance(activity).sync();
    }

    public static void finishWebViewX5(Activity activity) {
        // Removes every cookie in the X5 store, not only those this class set.
        com.tencent.smtt.sdk.CookieManager.getInstance().removeAllCookie();
        com.tencent.smtt.sdk.CookieSyncManager.createInstance(activity).sync();
    }

    /**
     * Same steps as sendUserParamsX5, for the system web view, and it takes any Context rather
     * than an Activity.
     */
    public static void sendUserParams(Context context, String url, HashMap<String, String> params) {
        android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            cookieManager.setCookie(url, entry.getKey() + "=" + entry.getValue());
        }
        android.webkit.CookieSyncManager.createInstance(context).sync();
    }

    public static void finishWebView(Activity activity) {
        // Clears the whole system cookie store.
        android.webkit.CookieManager.getInstance().removeAllCookie();
        android.webkit.CookieSyncManager.createInstance(activity).sync();
    }
}
