/*
 * Shows short toasts centred on screen, from a string or a string resource; showToast is the same
 * as show.
 */
package com.belrebex.component.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 居中短提示
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // Gravity.CENTER with zero offsets puts the toast in the middle of the screen instead of
        // near the bottom.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }
}
