/*
 * Draws one month as rows of seven cells, with day numbers, lunar text, a today highlight, the
 * selected cell, work/rest markers and share or commemoration marks. setCal and setCellHeight must
 * come before layout, since onMeasure sizes the view as weekCount rows of cellHeight; setMonthData
 * supplies the marks. drawDays walks each cell from gridStartTime a day at a time, and drawDayCell
 * stores the cell's center and text width in fields that the marker and selection helpers read
 * afterwards. Taps become 1-based cell positions that select a day or ask the page listener to
 * change month.
 */
package com.belrebex.hejia.biz.schedule.calander;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.belrebex.component.protocol.schedulesharesrv.DayStatus;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.schedule.lunar.LunarCalendar;
import com.belrebex.hejia.biz.schedule.model.MonthData;
import com.belrebex.hejia.utils.DateUtils;

import java.util.Calendar;
import java.util.Set;

public class CalendarMonthView extends CalendarBaseView {

    private MonthInfo monthInfo;//日历对应的bean
    private MonthData monthData;

    private float dayTextWidth;//日期文字的宽度
    private float lunarTextWidth;//农历文字的宽度
    private OnPageChangeListener pageChangeListener;
    private static int dimTextColor;

    public void setPageChangeListener(OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }


    public CalendarMonthView(Context context) {
        super(context);
        initTextStyle();
    }

    public CalendarMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextStyle();
    }


    /**
     * Empties the held MonthData in place; the object itself is kept, so a later setMonthData
     * copies its tips map into this emptied object.
     */
    public void clearData() {
        if (monthData != null) {
            monthData.clear();
        }
    }

    /**
     * Called after setCal on a reused view: drops the previous month's marks and selection and
     * measures again, since the new month may have another number of weeks.
     */
    public void refresh() {
        clearData();
        selectedDays.clear();
        requestLayout();
        invalidate();
    }

    public MonthInfo getCal() {
        return monthInfo;
    }

    public void setCal(MonthInfo cal) {
        this.monthInfo = cal;
    }

    private float centerX;
    private float centerY;

    private float cellHeight;
    private float cellWidth;

    private float selectedX;
    private float selectedY;
    private float selectedLunarX;

    /**
     * Needed before measure and draw: onMeasure, getDayIndex and the row layout in drawDayCell all
     * use it.
     */
    public void setCellHeight(float cellHeight) {
        this.cellHeight = cellHeight;
    }

    /**
     * The cell is firstDayOffset plus the day of month, matching getDayIndex's 1-based numbering;
     * e.g. offset 3 and day 10 give cell 13.
     */
    public void setSelectedDayByCal(Calendar day) {
        selectedDays.clear();
        selectedDays.add(monthInfo.firstDayOffset + day.get(Calendar.DAY_OF_MONTH));
        if (clickListener != null) {
            clickListener.onDateClick(day);
        }
        invalidate();
    }

    //选中本月第一天
    public void selectToday() {
        selectedDays.clear();
        selectedDays.add(monthInfo.firstDayOffset + 1);
        invalidate();
        Calendar calendar = DateUtils.getCalendar();
        calendar.set(monthInfo.year, monthInfo.month, 1);
        if (clickListener != null) {
            clickListener.onDateClick(calendar);
        }
    }

    @Override
    protected void onDaySelected(int position) {
        if (monthInfo == null) {
            return;
        }
        // Without a click listener a tap does nothing at all, page change included.
        if (clickListener != null) {
            Calendar selectedDay = DateUtils.getCalendar();
            // Cell 1 is gridStartTime itself, so the tapped date is the grid start plus position -
            // 1 days.
            selectedDay.setTimeInMillis(monthInfo.gridStartTime);
            selectedDay.add(Calendar.DAY_OF_MONTH, position - 1);  //选中的是原日历的日期
            if (!DateUtils.isDayInRange(selectedDay.get(Calendar.YEAR), selectedDay.get(Calendar.MONTH), selectedDay.get(Calendar.DAY_OF_MONTH), monthInfo.startTime, monthInfo.endTime)) {
                //选中上个月或者下个月
                if (pageChangeListener != null) {
                    // Leading days of the previous month sit at positions up to firstDayOffset, at
                    // most 6, and trailing days come after the last day, at 29 or more, so this
                    // splits them: 1 for a leading cell, 2 for a trailing one.
                    if (position <= 6) {
                        pageChangeListener.onPageChange(1, selectedDay);
                    } else {
                        pageChangeListener.onPageChange(2, selectedDay);
                    }
                }
                return;
            }
            selectedDays.clear();
            selectedDays.add(position);
            invalidate();
            clickListener.onDateClick(selectedDay);
        }
    }

    @Override
    protected int getDayIndex(float x, float y) {
        // Row from y and 1-based column from x, both truncated. Example: cellWidth 100, cellHeight
        // 120, a touch at (250, 130) gives row 1, column 3, cell 10. cellWidth is the one computed
        // by the latest drawDays.
        return (int) (y / cellHeight) * 7 + (int) (x / cellWidth + 1);
    }

    @Override
    protected void drawDays() {
        if (monthInfo == null) {
            return;
        }
        cellWidth = getWidth() / 7.0f;

        //当前绘制的日期，从第一个格子的日期开始
        Calendar draw = DateUtils.getCalendar();
        draw.setTimeInMillis(monthInfo.gridStartTime);
        // Cell i sits at column (i - 1) % 7 and row (i - 1) / 7, so cell 9 is column 1, row 1.
        for (int i = 1; i <= monthInfo.cellCount; i++) {
            drawDayCell((i - 1) % 7, (i - 1) / 7, draw, i);
            draw.add(Calendar.DAY_OF_MONTH, 1);
        }
        //绘制日期打点
        if (monthData != null && monthData.getTipsMap() != null) {
            Set<String> keySet = monthData.getTipsMap().keySet();
            for (String date : keySet) {
                // Whole days from the grid start by integer division of the millisecond gap; marks
                // outside cells 1..cellCount are skipped.
                int diff = (int) ((DateUtils.parseDate(date) - monthInfo.gridStartTime) / (1000 * 60 * 60 * 24));
                int index = diff + 1;
                if (index <= 0 || index > monthInfo.cellCount) {
                    //不在面板范围内
                    continue;
                }
                // A cell is in the month when firstDayOffset < index <= firstDayOffset + dayCount;
                // offset 3 with 30 days gives cells 4 to 33. Other cells get the lighter dot
                // color.
                boolean currentMonth = index > monthInfo.firstDayOffset && index < (monthInfo.dayCount + monthInfo.firstDayOffset + 1);
                DayStatus dayStatus = monthData.getTipsMap().get(date);
                // Both flags draw a heart and a dot side by side, one flag only its own mark,
                // neither flag nothing.
                if (dayStatus.getIsScheduleShare() && dayStatus.getIsCommemoration()) {
                    drawSharedWithCommemoration(index, currentMonth ? brandDotColor : lightBrandDotColor);
                } else if (dayStatus.getIsCommemoration()) {
                    drawCommemorationIcon(index);
                } else if (dayStatus.getIsScheduleShare()) {
                    drawSharedDot(index, 1, currentMonth ? brandDotColor : lightBrandDotColor);
                }

            }
        }
    }

    /**
     * 绘制某一天格子的文字
     *
     * @param i        列
     * @param j        行
     * @param calendar 当前绘制的天
     */
    private void drawDayCell(int i, int j, Calendar calendar, int position) {
        //当前年月日是否在当前月份内
        boolean currentMonth = DateUtils.isDayInRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), monthInfo.startTime, monthInfo.endTime);
        //如果是当前月需要强制重置paint,防止被其他月份的paint覆盖颜色，最终导致 颜色错乱，使用两个paint不能保证paint最终的颜色正确性，每次的颜色都需要设置为预绘制的
        if (currentMonth) {
            dayPaint.setColor(primaryTextColor);
            lunarPaint.setColor(primaryTextColor);
        }else {
            dayPaint.setColor(dimTextColor);
            lunarPaint.setColor(dimTextColor);
        }
        String dayText = "" + calendar.get(Calendar.DAY_OF_MONTH);
        String lunarCal = TextUtils.isEmpty("") ? LunarCalendar.getInstance().getLunarText(calendar.getTimeInMillis()) : "";
        dayTextWidth = dayPaint.measureText(dayText);
        lunarTextWidth = lunarPaint.measureText(lunarCal);
        Paint.FontMetricsInt fontMetrics = dayPaint.getFontMetricsInt();
        //自上而下的格子
        float offsetY = marginTop + j * cellHeight;
        // Row top plus half the font height plus twice leftPadding; the text calls below shift it
        // up by cellHeight / 7, then by baselineOffset up for the day number and 3/4 of it down
        // for the lunar text.
        float baseLine = offsetY + (fontMetrics.bottom - fontMetrics.top) / 2 + leftPadding * 2;
        // Left edge that centers the measured text in column i, truncated to whole pixels; the
        // lunar x is a left edge too, which is why initTextStyle makes lunarPaint left-aligned.
        float offsetX = (int) (i * cellWidth + (cellWidth - dayTextWidth) / 2);
        float lunarOffsetX = (int) (i * cellWidth + (cellWidth - lunarTextWidth) / 2);
        centerX = offsetX + dayTextWidth / 2;
        centerY = offsetY + marginTop - leftPadding / 2;
        // Today's cell is the one at today's day of month plus firstDayOffset in the same month
        // and year; it gets the lighter highlight from drawLunarSelected here.
        if (monthInfo.month == today.get(Calendar.MONTH) && position == today.get(Calendar.DAY_OF_MONTH) + monthInfo.firstDayOffset && monthInfo.year == today.get(Calendar.YEAR)) {
            selectedX = offsetX;
            selectedY = baseLine;
            selectedLunarX = lunarOffsetX;
            drawLunarSelected(lunarCal);
        }
        // A selected cell is redrawn by drawSelectedDay on top, even if it is today; an unselected
        // today cell needs no plain text since drawLunarSelected drew it; other cells get plain
        // text.
        if (selectedDays.contains(position)) {
            drawSelectedDay(offsetX, baseLine, calendar.get(Calendar.DAY_OF_MONTH), lunarOffsetX, false, lunarCal);
        } else if (position != today.get(Calendar.DAY_OF_MONTH) + monthInfo.firstDayOffset || (monthInfo.month != today.get(Calendar.MONTH) || monthInfo.year != today.get(Calendar.YEAR))) {
            canvas.drawText(dayText, offsetX, baseLine - cellHeight / 7 - baselineOffset, dayPaint);
            canvas.drawText(lunarCal, lunarOffsetX, baseLine - cellHeight / 7 + baselineOffset * 3 / 4, lunarPaint);
        }
        if (monthData != null) {
            Boolean workDay = monthData.isWork(calendar.getTimeInMillis());
            if (workDay != null) {
                drawWorkStatus(workDay, currentMonth);
            }
        }
    }

    /**
     * Draws a filled circle of markerRadius with a white ring and a one-character flag, placed
     * from the current cell's centerX and centerY.
     */
    private void drawWorkStatus(boolean work, boolean currentMonth) {
        String flag;
        if (work) {
            flag = "班";
            statusFillPaint.setColor(currentMonth ? workSelectedColor : workColor);
        } else {
            flag = "休";
            statusFillPaint.setColor(currentMonth ? restSelectedColor : restColor);
        }
        float markerX = centerX + strokeWidth / 2 - textOffset;
        float markerY = centerY - strokeWidth / 2 - textOffset / 2;
        canvas.drawCircle(markerX, markerY, markerRadius, statusFillPaint);
        canvas.drawCircle(markerX, markerY, markerRadius, statusStrokePaint);
        // Adding half of |ascent + descent| to markerY moves the baseline so the flag's glyph is
        // centered vertically on the circle, plus a textOffset / 3 nudge.
        canvas.drawText(flag, markerX, markerY + Math.abs(statusTextPaint.ascent() + statusTextPaint.descent()) / 2f + textOffset / 3, statusTextPaint);
    }

    private void drawLunarSelected(String lunarCal) {
        int today_day = today.get(Calendar.DAY_OF_MONTH);
        drawSelectedDay(selectedX, selectedY, today_day, selectedLunarX, true, lunarCal);
    }

    /**
     * The circle, of radius strokeWidth / 2, is placed at centerX and centerY - cellHeight / 7
     * from the fields set by drawDayCell, not at offsetX; the text uses the same offsets as an
     * unselected cell.
     */
    protected void drawSelectedDay(float offsetX, float baseLine, int day_num, float lunarOffsetX, boolean isToday, String lunarCal) {
        //先画一个背景
        if (isToday) {
            selectedPaint.setColor(getResources().getColor(R.color.c_brand_30));
            dayPaint.setColor(primaryTextColor);
            lunarPaint.setColor(primaryTextColor);
        } else {
            selectedPaint.setColor(getResources().getColor(R.color.c_brand));
            dayPaint.setColor(primaryTextColor);
            lunarPaint.setColor(primaryTextColor);
        }
        canvas.drawCircle(centerX, centerY - cellHeight / 7, strokeWidth / 2, selectedPaint);
        String dayStr = "" + day_num;
        canvas.drawText("" + dayStr, offsetX, baseLine - cellHeight / 7 - baselineOffset, dayPaint);
        canvas.drawText(lunarCal, lunarOffsetX, baseLine - cellHeight / 7 + baselineOffset * 3 / 4, lunarPaint);
    }

    /**
     * drawDays passes selected as 1, so color is used. The x is the day text's center, from
     * dayTextWidth as last measured by drawDayCell.
     */
    private void drawSharedDot(int index, int selected, int color) {
        int i = (index - 1) % 7;
        int j = (index - 1) / 7;
        float textLeft = (int) (i * cellWidth + (cellWidth - dayTextWidth) / 2);
        float x = textLeft + dayTextWidth / 2;
        float y = marginTop + j * cellHeight + marginTop + CommonUtils.dipToPxApp(2);
        if (selected == 2) {
            drawDot(x, y, selectedDotColor);
        } else {
            drawDot(x, y, color);
        }
    }

    /**
     * The heart is centered at the same height drawDot uses for dots, and is decoded and scaled
     * from the resource on each call. Outside the month it is drawn through borderPaint, whose
     * alpha of 66 fades it; in the month no paint is used, so it stays opaque.
     */
    private void drawCommemorationIcon(int index) {
        int i = (index - 1) % 7;
        int j = (index - 1) / 7;
        float textLeft = (int) (i * cellWidth + (cellWidth - dayTextWidth) / 2);
        float x = textLeft + dayTextWidth / 2;
        float y = marginTop + j * cellHeight + marginTop + CommonUtils.dipToPxApp(2);
        float diff = dotMargin * 4 / 3;
        float heartCenterY = y + diff + leftPadding;
        int heightWidth = CommonUtils.dipToPxApp(7);
        Bitmap scaleBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_heart), heightWidth, heightWidth, true);
        boolean currentMonth = index > monthInfo.firstDayOffset && index < (monthInfo.dayCount + monthInfo.firstDayOffset + 1);
        if (currentMonth) {
            canvas.drawBitmap(scaleBitmap, null, new RectF(x - heightWidth / 2, heartCenterY - heightWidth / 2, x + heightWidth / 2, heartCenterY + heightWidth / 2), null);

        } else {
            canvas.drawBitmap(scaleBitmap, null, new RectF(x - heightWidth / 2, heartCenterY - heightWidth / 2, x + heightWidth / 2, heartCenterY + heightWidth / 2), borderPaint);

        }
    }


    private void drawSharedWithCommemoration(int index, int color) {
        int i = (index - 1) % 7;
        int j = (index - 1) / 7;
        float textLeft = (int) (i * cellWidth + (cellWidth - dayTextWidth) / 2);
        float dotcenterX = textLeft + dayTextWidth / 2;
        float dotcenterY = marginTop + j * cellHeight + marginTop + CommonUtils.dipToPxApp(2);
        float heartcenterX = dotcenterX - CommonUtils.dipToPxApp(5);
        float heartcenterY = dotcenterY + dotMargin * 4 / 3 + leftPadding;
        int heightWidth = CommonUtils.dipToPxApp(7);
        Bitmap scaleBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_heart), heightWidth, heightWidth, true);
        boolean currentMonth = index > monthInfo.firstDayOffset && index < (monthInfo.dayCount + monthInfo.firstDayOffset + 1);
        if (currentMonth) {
            canvas.drawBitmap(scaleBitmap, null, new RectF(heartcenterX - heightWidth / 2, heartcenterY - heightWidth / 2, heartcenterX + heightWidth / 2, heartcenterY + heightWidth / 2), null);
        } else {
            canvas.drawBitmap(scaleBitmap, null, new RectF(heartcenterX - heightWidth / 2, heartcenterY - heightWidth / 2, heartcenterX + heightWidth / 2, heartcenterY + heightWidth / 2), borderPaint);
        }
        float dotx = dotcenterX + CommonUtils.dipToPxApp(5);
        drawDot(dotx, dotcenterY, color);
    }

    @Override
    protected void drawDot(float offsetX, float offsetY, int position) {
        dotPaint.setColor(position);
        float newOffsetY = offsetY + (dotMargin * 4) / 3 + leftPadding;
        canvas.drawCircle(offsetX, newOffsetY, dotWidth, dotPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the spec's size in any mode; height is weekCount rows of cellHeight, e.g. 5
        // weeks of 120 px give 600 px. monthInfo is read without a null check, so setCal must come
        // first.
        int newWidthMeasureSpec = View.MeasureSpec.getSize(widthMeasureSpec);
        int newHeightMeasureSpec = (int) (monthInfo.weekCount * cellHeight);
        setMeasuredDimension(newWidthMeasureSpec, newHeightMeasureSpec);
    }

    /**
     * The first MonthData given is kept; later calls copy only a non-null tips map into it, so the
     * rest of its contents stay from the first object.
     */
    public void setMonthData(MonthData monthData) {
        if (this.monthData == null) {
            this.monthData = monthData;
        } else if (monthData.getTipsMap() != null) {
            this.monthData.setTipsMap(monthData.getTipsMap());
        }
        invalidate();
    }

    public interface OnPageChangeListener {
        void onPageChange(int position, Calendar calendar);
    }

    @Override
    protected void onLongPress(int position) {

    }


    /**
     * Runs after the base constructor, so dayPaint exists. baselineOffset is half the day font's
     * height, rounded down by int division. lunarPaint goes from CENTER to LEFT because
     * drawDayCell passes the lunar text's left edge.
     */
    private void initTextStyle() {
        dimTextColor = getResources().getColor(R.color.c_gray3);
        Paint.FontMetricsInt fontMetrics = dayPaint.getFontMetricsInt();
        baselineOffset = (fontMetrics.bottom - fontMetrics.top) / 2;
        lunarPaint.setTextAlign(Paint.Align.LEFT);
    }
}
