/*
 * Text view that paints its own rounded-rectangle background in onDraw beneath the text. Radius
 * and fill color come from theme-styled attributes, and unset attributes give a white fill with
 * square corners.
 */
package com.belrebex.hejia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.belrebex.hejia.R;

/**
 * 圆角Textview，主要参数：圆角角度和背景颜色
 *
 */
public class RoundTextView extends AppCompatTextView {
	private float cornerRadius = 0;
	// 背景颜色
	private int backgroundColor = 0;

	// 默认的构造函数
	public RoundTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundTextView(Context context) {
		this(context, null);
	}

	public RoundTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// 读取圆角和背景颜色两个自定义属性
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.RaidoTextView, defStyle, 0);

		// 全部为0都是直角
		cornerRadius = typedArray.getDimension(
				1, 0);
		// Attributes are read by position in the styleable array, with index 0 as the color and
		// index 1 as the radius. Reordering the styleable's attributes therefore swaps which value
		// lands where.
		backgroundColor = typedArray.getColor(
				0, getResources()
						.getColor(R.color.c_white));

		typedArray.recycle();
	}

	// 先画圆角矩形背景
	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setColor(backgroundColor);
		paint.setAntiAlias(true);
		// Drawing before super.onDraw keeps the text above the fill; the rectangle spans the
		// measured width and height.
		canvas.drawRoundRect(
				new RectF(0, 0, this.getMeasuredWidth(), this
						.getMeasuredHeight()), cornerRadius, cornerRadius,
				paint);
		super.onDraw(canvas);
	}

}
