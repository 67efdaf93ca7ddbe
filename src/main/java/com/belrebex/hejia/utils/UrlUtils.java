/*
 * Prefixes a relative path with UrlConstants.FULL_BASE_URL with exactly one slash between them, so
 * a base ending in / plus /a gives base + a. Empty, http and https inputs come back unchanged.
 */
package com.belrebex.hejia.utils;

import android.text.TextUtils;

public class UrlUtils {

    /**
     * 相对地址补上服务器地址；已是完整地址的原样返回
     */
    public static String getFullUrl(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String base = UrlConstants.FULL_BASE_URL;
        if (base.endsWith("/") && url.startsWith("/")) {
            return base + url.substring(1);
        }
        if (!base.endsWith("/") && !url.startsWith("/")) {
            return base + "/" + url;
        }
        return base + url;
    }
}
