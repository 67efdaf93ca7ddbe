/*
 * View used only to carry a tab's text, icon and custom layout id, which the constructor reads
 * once from its XML attributes into final package-visible fields.
 */
package com.belrebex.component.widget.designtablayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.design.R;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.view.View;

/**
 * A simple UI component holding the text, icon and custom layout of a tab.
 */
public final class TabItem extends View {
    final CharSequence text;
    final Drawable icon;
    final int layoutResId;

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TintTypedArray typedArray = TintTypedArray.obtainStyledAttributes(context, attrs,
                R.styleable.TabItem);
        text = typedArray.getText(R.styleable.TabItem_android_text);
        icon = typedArray.getDrawable(R.styleable.TabItem_android_icon);
        // 0 when no layout attribute is given.
        layoutResId = typedArray.getResourceId(R.styleable.TabItem_android_layout, 0);
        // The typed array must be recycled after the last read; the values already copied out stay
        // valid.
        typedArray.recycle();
    }
}
