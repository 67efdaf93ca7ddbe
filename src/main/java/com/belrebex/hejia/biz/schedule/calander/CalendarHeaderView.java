/*
 * Draws one row of week-day names from a string-array resource, each centered in one of seven
 * equal columns starting at leftOffset, with its baseline at headerMarginTop.
 */
package com.belrebex.hejia.biz.schedule.calander;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belrebex.hejia.R;

public class CalendarHeaderView extends View {

    private float leftOffset = 0;

    private Paint headerPaint;
    private int headerMarginTop;//headerText marginTop

    public CalendarHeaderView(Context context) {
        this(context, null);
    }

    public CalendarHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHeaderPaint();
    }

    private String[] weekNames;

    private void initHeaderPaint() {
        headerPaint = new Paint();
        headerPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.calendar_header_text_size));
        headerPaint.setAntiAlias(true);
        weekNames = getResources().getStringArray(R.array.full_week_simple);
        headerPaint.setColor(getResources().getColor(R.color.c_gray4));
        headerMarginTop = getResources().getDimensionPixelOffset(R.dimen.calendar_month_header_marginTop);
    }

    /**
     * Reloads the names from resources, puts leftOffset back to 0 and redraws.
     */
    public void refreshWeekNames() {
        leftOffset = 0;
        weekNames = getResources().getStringArray(R.array.full_week_simple);
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {

        //每个格子的宽度
        float itemWidth = (getWidth() - leftOffset) / 7;
        // The column width is always a seventh of the space, whatever the array's length. Example:
        // width 700 and leftOffset 0 give 100 px columns, so a 30 px name in column 2 starts at
        // 200 + 35 = 235.
        for (int i = 0; i < weekNames.length; i++) {
            //绘制单个文字的X坐标
            float textoffset = leftOffset + itemWidth * i;
            // 计算文字所占宽度，要居中
            float tempOffset = (itemWidth - headerPaint.measureText(weekNames[i])) / 2;
            float xOffset = textoffset + tempOffset;

            // This replaces the c_gray4 set in initHeaderPaint on every draw, so changing the init
            // color alone has no visible effect.
            headerPaint.setColor(getResources().getColor(R.color.c_dark));
            canvas.drawText(weekNames[i], xOffset, headerMarginTop, headerPaint);
        }

    }



}
