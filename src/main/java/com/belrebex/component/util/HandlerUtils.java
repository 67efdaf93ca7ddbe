/*
 * Posts runnables to the main thread through one lazily created Handler bound to the main Looper,
 * and hands background work to BackgroundExecutor; post and postToMain do the same thing.
 */
package com.belrebex.component.util;

import android.os.Handler;
import android.os.Looper;

import com.belrebex.component.thread.BackgroundExecutor;

/**
 * 主线程 Handler 工具
 */
public class HandlerUtils {

    private static Handler mainHandler;

    /**
     * Synchronized so that concurrent first calls from different threads create only one Handler.
     */
    private static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void post(Runnable runnable) {
        getMainHandler().post(runnable);
    }

    public static void postToMain(Runnable runnable) {
        post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        getMainHandler().postDelayed(runnable, delayMillis);
    }

    public static void runInBackground(Runnable runnable) {
        BackgroundExecutor.execute(runnable);
    }
}
