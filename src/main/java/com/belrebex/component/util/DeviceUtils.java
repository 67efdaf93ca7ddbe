/*
 * Reports whether the lowercased build manufacturer, or failing that the model, contains the
 * keyword; only a lowercase keyword can match, because the keyword itself is not lowercased.
 */
package com.belrebex.component.util;

import android.os.Build;
import android.text.TextUtils;

public class DeviceUtils {

    public static boolean isDevice(String keyword) {
        if (!TextUtils.isEmpty(Build.MANUFACTURER)
                && Build.MANUFACTURER.toLowerCase().contains(keyword)) {
            return true;
        }
        return !TextUtils.isEmpty(Build.MODEL)
                && Build.MODEL.toLowerCase().contains(keyword);
    }

}
