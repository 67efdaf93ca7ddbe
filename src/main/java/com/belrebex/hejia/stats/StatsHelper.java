/*
 * Writes one info-level log line with the app's package name each time onEvent is called.
 */
package com.belrebex.hejia.stats;

import android.content.Context;
import android.util.Log;

/**
 * 统计
 */
public class StatsHelper {

    /**
     * 记录一次启动
     */
    public static void onEvent(Context context) {
        Log.i("StatsHelper", "launch " + context.getPackageName());
    }
}
