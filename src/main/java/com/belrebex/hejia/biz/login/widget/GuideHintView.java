/*
 * Supplies the guide-screen indicator drawables to ShapeHintView: createSelectedDrawable returns
 * the focus drawable and createNormalDrawable returns the normal one. The one-argument constructor
 * passes null attributes to the two-argument one.
 */
package com.belrebex.hejia.biz.login.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.belrebex.hejia.R;
import com.belrebex.hejia.widget.hintview.ShapeHintView;

public class GuideHintView extends ShapeHintView {

    public GuideHintView(Context context) {
        this(context, null);
    }

    public GuideHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Drawable createSelectedDrawable() {
        return getResources().getDrawable(R.drawable.hint_guide_focus);
    }

    @Override
    public Drawable createNormalDrawable() {
        return getResources().getDrawable(R.drawable.hint_guide_normal);
    }
}
