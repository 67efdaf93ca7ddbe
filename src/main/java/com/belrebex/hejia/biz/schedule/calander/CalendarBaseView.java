/*
 * Abstract base for a calendar grid view. The constructors load sizes and colors from resources
 * and build the shared paints. onDraw stores the current canvas in a field and hands off to the
 * subclass's drawDays, and onTouchEvent turns touches into taps and long presses on cell indexes.
 * A subclass supplies getDayIndex to map a point to a cell, drawDays and drawDot to paint, and
 * onDaySelected and onLongPress to react. Its draw helpers may use the canvas field only while
 * drawDays runs inside onDraw.
 */
package com.belrebex.hejia.biz.schedule.calander;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belrebex.component.util.CommonUtils;
import com.belrebex.hejia.R;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public abstract class CalendarBaseView extends View {

    protected Paint statusFillPaint;
    protected Paint statusStrokePaint;
    protected Paint statusTextPaint;
    protected Paint borderPaint;
    /**
     * Field initializers run after View's constructor, so resources are available here.
     * CalendarMonthView fills the work or rest marker with the first color of each pair for days
     * inside the shown month, and with the second for leading and trailing days.
     */
    protected int workSelectedColor = getResources().getColor(R.color.c_brand);
    protected int restSelectedColor = Color.parseColor("#66BF77");
    protected int workColor = getResources().getColor(R.color.c_brand_40);
    protected int restColor = Color.parseColor("#6666BF77");

    public CalendarBaseView(Context context) {
        super(context);
        initPaints();
    }

    public CalendarBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    protected float markerRadius;
    protected float dotWidth;
    protected float dotMargin;
    /**
     * These colors are static, so each instance's initPaints rewrites them and all calendar views
     * read the same values.
     */
    protected static int primaryTextColor;//日期颜色
    protected static int lunarTextColor;//农历颜色
    protected static int whiteColor;
    protected static int brandColor;
    protected static int selectedDotColor;
    protected static int brandDotColor;
    protected static int lightBrandDotColor;
    protected static int grayColor;

    protected Paint dayPaint;
    protected Paint lunarPaint;
    protected Paint circlePaint;
    protected Paint selectedPaint;
    protected Paint dotPaint;

    protected float baselineOffset;
    protected Calendar today;
    protected int leftPadding;
    protected float marginTop;
    protected float strokeWidth;
    protected float textOffset;

    /**
     * Only valid during onDraw; drawing helpers read it instead of taking the canvas as a
     * parameter.
     */
    protected Canvas canvas;
    protected Set<Integer> selectedDays = new HashSet<>();
    protected OnDateClickListener clickListener;

    /**
     * Must return the 1-based grid position under (x, y); the same number is passed to
     * onDaySelected and onLongPress.
     */
    protected abstract int getDayIndex(float x, float y);

    protected abstract void drawDays();

    /**
     * CalendarMonthView uses the third argument as the dot's color, not as a position.
     */
    protected abstract void drawDot( float offsetX,float offsetY,int position);

    protected abstract void onDaySelected(int position);

    protected abstract void onLongPress(int position);

    private void initPaints() {
        leftPadding = getResources().getDimensionPixelSize(R.dimen.calendar_left_padding);
        marginTop = getResources().getDimension(R.dimen.calendar_marginTop);
        strokeWidth = getResources().getDimension(R.dimen.calendar_stroke_width);
        textOffset = CommonUtils.dipToPxApp(2);
        markerRadius = CommonUtils.dipToPxApp(6);
        dotWidth = getResources().getDimension(R.dimen.calendar_dot_width);
        dotMargin = getResources().getDimension(R.dimen.calendar_dot_margin);
        primaryTextColor = getResources().getColor(R.color.c_dark);
        lunarTextColor = getResources().getColor(R.color.c_dark);
        whiteColor = getResources().getColor(R.color.c_white);
        brandColor = getContext().getResources().getColor(R.color.c_brand);
        grayColor = Color.parseColor("#727272");
        selectedDotColor = getContext().getResources().getColor(R.color.c_brand);
        brandDotColor = getResources().getColor(R.color.c_brand);
        lightBrandDotColor = getResources().getColor(R.color.c_brand_40);

        dayPaint = new Paint();
        dayPaint.setColor(primaryTextColor);
        dayPaint.setFakeBoldText(true);
        dayPaint.setAntiAlias(true);
        dayPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.calendar_measure_text_size));
        // Only its alpha of 66 out of 255 matters to its one use: CalendarMonthView passes it to
        // drawBitmap to fade icons of days outside the month.
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAlpha(66);

        lunarPaint = new Paint();
        lunarPaint.setColor(lunarTextColor);
        lunarPaint.setAntiAlias(true);
        lunarPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.calendar_lunar_text_size));
        lunarPaint.setTextAlign(Paint.Align.CENTER);

        circlePaint = new Paint();
        circlePaint.setColor(Color.parseColor("#a8a8a8"));
        circlePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.calendar_circle_width));

        selectedPaint = new Paint();
        selectedPaint.setColor(Color.parseColor("#2789e4"));
        selectedPaint.setAntiAlias(true);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setStrokeWidth(strokeWidth);

        dotPaint = new Paint();
        dotPaint.setColor(grayColor);
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStrokeWidth(dotWidth);

        statusFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        statusFillPaint.setStyle(Paint.Style.FILL);

        statusStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        statusStrokePaint.setStyle(Paint.Style.STROKE);
        statusStrokePaint.setStrokeWidth(CommonUtils.dipToPxApp(1));
        // -1 is the ARGB int 0xFFFFFFFF, opaque white, for the ring around the status marker and
        // its flag character.
        statusStrokePaint.setColor(-1);

        statusTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        statusTextPaint.setStyle(Paint.Style.STROKE);
        statusTextPaint.setTextSize(CommonUtils.dpToPx(getContext(), 7.5f));
        statusTextPaint.setColor(-1);
        statusTextPaint.setTextAlign(Paint.Align.CENTER);

        if (today == null) {
            today = Calendar.getInstance();
            today.setTimeInMillis(System.currentTimeMillis());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        drawDays();
    }

    private float touchDownX;
    private float touchDownY;
    private boolean touchMoved;
    private boolean touchReleased;
    private int pressedCell;
    /**
     * Counts pending long-press callbacks: each ACTION_DOWN adds one and each run of
     * longPressRunnable removes one, so only the callback of the latest press brings it to zero.
     */
    private int pressCount;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = x;
                touchDownY = y;
                pressCount++;
                touchReleased = false;
                touchMoved = false;
                // A tap counts only if ACTION_UP lands on this same cell, and the long press
                // reports this cell.
                pressedCell = getDayIndex(x, y);
                // The callback is never removed on release or move, so the runnable itself checks
                // touchReleased and touchMoved.
                this.postDelayed(longPressRunnable, 500);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMoved) {
                    break;
                }
                // A drift over 20 pixels on either axis cancels the long press for this gesture;
                // the flag stays set until the next ACTION_DOWN. Taps are not affected, since
                // ACTION_UP compares cells only.
                if ((Math.abs(touchDownX - x) > 20) || (Math.abs(touchDownY - y) > 20)) {
                    touchMoved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                touchReleased = true;
                int pos = getDayIndex(x, y);
                if (pos == pressedCell) {
                    onDaySelected(pos);
                }
                pressedCell = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchReleased = true;
                pressedCell = 0;
                break;
        }
        // Returning true for every action keeps the rest of the gesture, including ACTION_MOVE and
        // ACTION_UP, coming to this view.
        return true;
    }

    private Runnable longPressRunnable = new Runnable() {
        public void run() {
            pressCount--;
            // Example: presses at t=0 and t=300 ms make pressCount 2; the first callback at 500 ms
            // drops it to 1 and does nothing, the second at 800 ms drops it to 0 and fires
            // onLongPress if that press is still held and unmoved.
            if (pressCount <= 0) {
                if (!touchReleased && !touchMoved) {
                    onLongPress(pressedCell);
                }
            }
        }
    };

    public void setOnCalendarClickListener( OnDateClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnDateClickListener {
        void onDateClick(Calendar calendar);
    }
}
