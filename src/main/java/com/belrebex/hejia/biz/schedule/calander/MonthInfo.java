/*
 * Works out the grid of one month in a Sunday-first layout: the day count, the column of the 1st,
 * the number of week rows, and the first and last instants of both the month and the whole grid,
 * which includes leading and trailing days of the neighboring months. The string helpers format
 * these as yyyy-MM and yyyy-MM-dd, and the month string forms part of a per-family cache key.
 */
package com.belrebex.hejia.biz.schedule.calander;

import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MonthInfo extends TimeRange {

    public static final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");

    public int year;//年份
    public int month;//月份
    public int weekCount;//这个月一共有几个星期
    public int firstDayOffset;//这个月第一天在第一周的位置
    public int dayCount;//这个月有几天
    public int cellCount;//weekCount*7得到的结果，表格的格子数
    public long gridStartTime;//表格开始时间，00:00:00
    public long gridEndTime; //表格里面最后一个时间，23:59:59

    /**
     * month is 0-based, as Calendar.set expects.
     */
    public MonthInfo(int year, int month) {
        this.year = year;
        this.month = month;
        //这个月头和尾的日历
        Calendar head = DateUtils.getCalendar();
        head.set(year, month, 1, 0, 0, 0);
        head.set(Calendar.MILLISECOND, 0);
        cellCount = head.getActualMaximum(Calendar.DATE);
        dayCount = cellCount;//daysCount不会变化，cellCount会根据格子重绘进行修改
        startTime = head.getTimeInMillis();
        //计算cell
        firstDayOffset = head.get(Calendar.DAY_OF_WEEK) - 1;
        head.set(year, month, cellCount, 23, 59, 59);
        this.endTime = head.getTimeInMillis();
        int cells = cellCount / 7;
        // A 28-day month starting Sunday fills exactly 4 rows; starting Saturday with 30 or more
        // days, or Friday with 31, it spills into 6 (offset 5 + 31 days = 36 cells); any other
        // month needs 5.
        if (firstDayOffset == 0 && cellCount == 28) {
            weekCount = cells;
        } else if ((firstDayOffset == 6 && cellCount >= 30) || (firstDayOffset == 5 && cellCount == 31)) {
            weekCount = cells + 2;
        } else {
            weekCount = cells + 1;
        }
        cellCount = weekCount * 7;
        //表格结束的边界是这个月最后一天所在的星期的最后一天
        head.add(Calendar.DATE, 6 - (head.get(Calendar.DAY_OF_WEEK) - 1));
        this.gridEndTime = head.getTimeInMillis();
        head.setTimeInMillis(startTime);
        //表格左上方（第一个cell）的位置
        head.add(Calendar.DATE, -1 * firstDayOffset);
        this.gridStartTime = head.getTimeInMillis();
    }

    //指当前月份，格式yyyy-MM
    public String getYearMonth() {
        return monthFormat.format(new Date(startTime));
    }

    //月份状态的缓存key，按家庭区分
    public String getCacheKey() {
        return "schedule_month_status_" + FamilyManager.getInstance().getCurrentFamilyId() + "_" + getYearMonth();
    }

    //指日历的第一天，可能是上个月的日期
    public String getGridStartDate() {
        return dayFormat.format(new Date(gridStartTime));
    }

    //指日历的最后一天，可能是下个月的日期
    public String getGridEndDate() {
        return dayFormat.format(new Date(gridEndTime));
    }
}
