/*
 * A text view drawn on a rounded-rectangle background. The fill color, corner radius, stroke color
 * and stroke width come from XML attributes, with defaults, and the paints are built once at
 * construction. onDraw paints the fill, then the stroke when one exists, and finally the text
 * through super.onDraw so the text sits on top. Construction also fills in small default paddings
 * for any side left at zero and centres the text.
 */
package com.belrebex.hejia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.belrebex.component.util.CommonUtils;
import com.belrebex.hejia.R;

public class TagTextView extends AppCompatTextView{
    private int fillColor;
    private int cornerRadius;
    private int strokeColor;
    private int strokeWidth;

    private Paint fillPaint;
    private Paint strokePaint;

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes, paints and default padding are set up only outside the layout editor's edit
        // mode.
        if (!isInEditMode()) {
            initAttributes(context, attrs);
        }
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            initAttributes(context, attrs);
        }
    }


    private void initAttributes(Context context, AttributeSet attributeSet) {
        if(attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TagTextView);

            // attribute indices: fill color, corner radius, stroke color, stroke width
            fillColor = typedArray.getColor(R.styleable.TagTextView_ttv_fillColor, getResources().getColor(R.color.c_brand));
            // Defaults when an attribute is absent: 2 dp radius, the brand color as fill, a
            // transparent stroke and a stroke width of 0.
            cornerRadius = typedArray.getDimensionPixelSize(R.styleable.TagTextView_ttv_radius,
                    CommonUtils.dipToPxApp(2));
            strokeColor = typedArray.getColor(R.styleable.TagTextView_ttv_strokeColor, getResources().getColor(R.color.transparent));
            strokeWidth = typedArray.getDimensionPixelSize(R.styleable.TagTextView_ttv_strokeWidth, 0);

            // Returns the TypedArray for reuse; all attribute reads must happen before this call.
            typedArray.recycle();

            fillPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            fillPaint.setAntiAlias(true);
            fillPaint.setColor(fillColor);

            // The stroke paint is created only for a positive width; onDraw uses its null state to
            // decide whether to draw a border.
            if(strokeWidth > 0) {
                strokePaint = new Paint();
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setAntiAlias(true);
                strokePaint.setDither(true);
                strokePaint.setColor(strokeColor);
                strokePaint.setStrokeWidth(strokeWidth);
            }
        }

        // Only sides whose padding is exactly 0 get the defaults of 1 dp top and bottom and 4 dp
        // left and right; any side already padded keeps its value.
        int paddingTop = getPaddingTop();
        if(paddingTop == 0) {
            paddingTop = CommonUtils.dipToPxApp(1);
        }

        int paddingBottom = getPaddingBottom();
        if(paddingBottom == 0) {
            paddingBottom = CommonUtils.dipToPxApp(1);
        }

        int paddingLeft = getPaddingLeft();
        if(paddingLeft == 0) {
            paddingLeft = CommonUtils.dipToPxApp(4);
        }

        int paddingRight = getPaddingRight();
        if(paddingRight == 0) {
            paddingRight = CommonUtils.dipToPxApp(4);
        }

        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The fill covers the full measured bounds of the view.
        final RectF mRectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRoundRect(mRectF, cornerRadius, cornerRadius, fillPaint);

        if(strokePaint != null) {
            // The rectangle is inset by half the stroke width because a stroke is centred on its
            // path; this keeps the border inside the view. Example: a 4 px stroke on a 100x40 view
            // uses the rectangle 2,2 to 98,38. With a 3 px stroke, integer division gives an inset
            // of 1.
            final RectF mStrokeRectF = new RectF(strokeWidth/2, strokeWidth/2, getMeasuredWidth() - strokeWidth/2, getMeasuredHeight() - strokeWidth/2);
            canvas.drawRoundRect(mStrokeRectF, cornerRadius, cornerRadius, strokePaint);
        }
        // Called last so the text is drawn over the background and the border.
        super.onDraw(canvas);
    }
}
