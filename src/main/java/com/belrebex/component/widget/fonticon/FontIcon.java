/*
 * Text view that always draws with the icon font from the app assets, so the characters it shows
 * appear as icons; each constructor runs the superclass setup and then init, which applies one
 * shared typeface.
 */
package com.belrebex.component.widget.fonticon;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView that draws its text (the icon_font_* strings) with the icon font from the assets.
 */
public class FontIcon extends AppCompatTextView {

    private static final String FONT_PATH = "fonts/iconfont.ttf";
    private static Typeface iconTypeface;

    public FontIcon(Context context) {
        super(context);
        init(context);
    }

    public FontIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FontIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setTypeface(getIconTypeface(context));
    }

    /**
     * Synchronized so concurrent first calls build only one Typeface, which the static field then
     * shares with every instance; the application context keeps that cache from holding an
     * activity.
     */
    private static synchronized Typeface getIconTypeface(Context context) {
        if (iconTypeface == null) {
            iconTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), FONT_PATH);
        }
        return iconTypeface;
    }
}
