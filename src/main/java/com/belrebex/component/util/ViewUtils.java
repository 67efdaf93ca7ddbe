/*
 * Recolours a view's background with a colour resource.
 */
package com.belrebex.component.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

public class ViewUtils {

    /**
     * 改变形状背景的填充色
     */
    public static void setShapeColor(View view, int colorRes, Context context) {
        int color = ContextCompat.getColor(context, colorRes);
        Drawable background = view.getBackground();
        // mutate() gives this drawable its own state, so changing its colour does not recolour
        // other views sharing the same drawable resource.
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(color);
        } else {
            // Any other background, or none, is replaced by a new oval, so the view loses its
            // previous background.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(color);
            view.setBackground(drawable);
        }
    }
}
