/*
 * Chooses a TouchGestureDetector by the running SDK level: BasicGestureDetector below ECLAIR (API
 * 5), MultiPointerGestureDetector from ECLAIR up to below FROYO (API 8), and FroyoGestureDetector
 * otherwise. It then attaches the listener before returning the detector.
 */
package com.belrebex.hejia.widget.photoview.gesture;

import android.content.Context;
import android.os.Build;

/**
 * 根据API创建合适的手势监听器
 *
 */
public final class GestureDetectorFactory {

    /**
     * 获取手势监听器
     *
     * @param context
     * @param listener
     * @return
     */
    public static TouchGestureDetector create(Context context, GestureListener listener) {
        TouchGestureDetector detector;
        final int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
            detector = new BasicGestureDetector(context);
        } else if (sdkVersion < Build.VERSION_CODES.FROYO) {
            detector = new MultiPointerGestureDetector(context);
        } else {
            detector = new FroyoGestureDetector(context);
        }
        // Setting the listener here means a detector from this factory has one before its first
        // MOVE.
        detector.setListener(listener);

        return detector;
    }
}
