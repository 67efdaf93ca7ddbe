/*
 * Draws a horizontal row of page indicator dots for a HintView and leaves the dot drawables to
 * subclasses. initView rebuilds the row for a given count and marks the first dot. setCurrent then
 * moves the selected drawable from the previous index to the new one. Calling setCurrent before
 * initView does nothing, since count starts at zero.
 */
package com.belrebex.hejia.widget.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrebex.component.widget.rollviewpager.HintView;

public abstract class ShapeHintView extends LinearLayout implements HintView {

	public ShapeHintView(Context context) {
		super(context);
	}

	public ShapeHintView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private int count = 0;
	private int currentIndex = 0;

	private ImageView[] dots;

	private Drawable selectedDrawable;
	private Drawable normalDrawable;

	public abstract Drawable createSelectedDrawable();

	public abstract Drawable createNormalDrawable();

	@Override
	public void initView(int count,int gravity) {
		removeAllViews();
		currentIndex = 0;
		setOrientation(LinearLayout.HORIZONTAL);
		// Gravity 0, 1 and 2 map to left, center and right; any other value keeps the layout's
		// current gravity.
		switch (gravity){
			case 0://左
				setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
				break;
			case 1://中
				setGravity(Gravity.CENTER);
				break;
			case 2://右
				setGravity(Gravity.RIGHT| Gravity.CENTER_VERTICAL);
				break;
		}


		this.count = count;
		dots = new ImageView[count];

		selectedDrawable = createSelectedDrawable();
		normalDrawable = createNormalDrawable();
		for (int i = 0; i < count; i++) {
			dots[i] = new ImageView(getContext());
			LayoutParams lp = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(10, 0, 10, 0);
			dots[i].setLayoutParams(lp);
			// One drawable instance backs every unselected dot, and a second one backs the
			// selected dot.
			dots[i].setBackgroundDrawable(normalDrawable);
			addView(dots[i]);
		}
		setCurrent(0);
	}

	@Override
	public void setCurrent(int current) {
		// Out-of-range indexes are ignored. With count 3, index 3 fails the 3 > 2 test and
		// returns; with count 0, even index 0 returns.
		if (current < 0 || current > count - 1) {
			return;
		}
		dots[currentIndex].setBackgroundDrawable(normalDrawable);
		dots[current].setBackgroundDrawable(selectedDrawable);
		currentIndex = current;
	}

}
