/*
 * Draws a dashed rule under each line of text in an edit text and continues the ruling down to the
 * bottom of the view, before the text itself is painted. setBgType picks one of three dash
 * patterns and colors for the shared line paint, then redraws. The drawLines XML attribute can
 * switch the ruling off.
 */
package com.belrebex.hejia.biz.letter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.View;

import com.belrebex.component.util.CommonUtils;
import com.belrebex.hejia.R;

public class MultiLineEditText extends AppCompatEditText {
    private Paint linePaint;
    private PathEffect pathEffect;

    private boolean enabledFlag = true;
    private boolean drawLines = true;
    private int lineColor;

    /**
     * The font metrics' bottom, added to each line's baseline so the rules sit under descenders
     * instead of through them.
     */
    private int baseline;
    private Rect lineBounds;

    private static final int COLOR_DEFAULT_LINE = Color.parseColor("#DEDEBC");
    private static final int DASH_ON_DEFAULT = CommonUtils.dipToPxApp(3);
    private static final int DASH_OFF_DEFAULT = CommonUtils.dipToPxApp(3);

    private static final int COLOR_WARNING_LINE = Color.parseColor("#EB8299");
    private static final int DASH_ON_WARNING = CommonUtils.dipToPxApp(2);
    private static final int DASH_OFF_WARNING = CommonUtils.dipToPxApp(8);

    private static final int COLOR_INFO_LINE = Color.parseColor("#A4C8DA");
    private static final int DASH_ON_INFO = CommonUtils.dipToPxApp(4);
    private static final int DASH_OFF_INFO = CommonUtils.dipToPxApp(8);

    public MultiLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dash path effects need software rendering
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/HYLuoHuaShiW.ttf"));

        if(attrs != null){
            // A missing attribute means lines are drawn.
            TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.MultiLineEditText);
            drawLines = array.getBoolean(R.styleable.MultiLineEditText_drawLines,true);
            array.recycle();
        }

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(CommonUtils.dipToPx(context, 1));

        // Must run after linePaint is created, since setBgType writes the paint's effect and
        // color.
        setBgType(1);

        lineBounds = new Rect();
        // Read after setTypeface, so it reflects the asset font's metrics.
        baseline = (int) getPaint().getFontMetrics().bottom;
    }


    public MultiLineEditText(Context context) {
        this(context, null);
    }

    /**
     * Types 1 and 2 select their own pattern; any other value uses the info pattern.
     */
    public void setBgType(int bgType) {
        if(bgType == 1) {
            pathEffect = new DashPathEffect(new float[]{DASH_ON_DEFAULT, DASH_OFF_DEFAULT}, 0);
            lineColor = COLOR_DEFAULT_LINE;
        } else if(bgType == 2) {
            pathEffect = new DashPathEffect(new float[]{DASH_ON_WARNING, DASH_OFF_WARNING}, 0);
            lineColor = COLOR_WARNING_LINE;
        } else {
            pathEffect = new DashPathEffect(new float[]{DASH_ON_INFO, DASH_OFF_INFO}, 0);
            lineColor = COLOR_INFO_LINE;
        }

        linePaint.setPathEffect(pathEffect);
        linePaint.setColor(lineColor);

        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(drawLines){
            int count = getLineCount();
            int top = 0,bottom;
            for(int i=0;i<count;i++){
                // getLineBounds returns line i's baseline, so top ends up as the last text line's
                // baseline.
                bottom = getLineBounds(i, lineBounds);
                // Rules span lineBounds horizontally, and the last bounds also give the x range
                // for the extra rules below.
                canvas.drawLine(lineBounds.left, baseline+bottom,lineBounds.right, baseline+bottom, linePaint);
                top = bottom;
            }
            // Fill the remaining empty area below the text with lines
            int remainLine = (int)((((float)getHeight()-(float)top) / getLineHeight()));
            for(int i = 1; i <= remainLine; i++){
                int y = getLineHeight()*i + top;
                canvas.drawLine(lineBounds.left,baseline+y,lineBounds.right,y+baseline,linePaint);
            }
        }
        // Called last so the text paints over the rules.
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }

}
