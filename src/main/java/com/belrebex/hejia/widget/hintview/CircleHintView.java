/*
 * Supplies the two indicator drawables for ShapeHintView as solid dots, resolving the selected and
 * normal colors once from resource ids in the constructor.
 */
package com.belrebex.hejia.widget.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.belrebex.component.util.CommonUtils;

public class CircleHintView extends ShapeHintView {

	private int selectedColor;
	private int normalColor;

	public CircleHintView(Context context, int selectedColorId, int normalColorId) {
		super(context);

		selectedColor = context.getResources().getColor(selectedColorId); 
		normalColor = context.getResources().getColor(normalColorId);
	}

	@Override
	public Drawable createSelectedDrawable() {
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(selectedColor);
		// A 3dp corner radius on a 6dp square rounds it into a full circle; both states share this
		// shape and differ only in color.
		gd.setCornerRadius(CommonUtils.dpToPx(getContext(),3.0f));
		gd.setSize(CommonUtils.dpToPx(getContext(),6.0f), CommonUtils.dpToPx(getContext(),6.0f));
		return gd;
	}

	@Override
	public Drawable createNormalDrawable() {
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(normalColor);
		gd.setCornerRadius(CommonUtils.dpToPx(getContext(),3.0f));
		gd.setSize(CommonUtils.dpToPx(getContext(),6.0f), CommonUtils.dpToPx(getContext(),6.0f));
		return gd;
	}

}
