/*
 * Converts between epoch milliseconds, Calendar values and text in fixed patterns, and answers
 * day-based questions. Every formatting, parsing and day-boundary step uses the device's default
 * time zone and locale, so one millisecond value can give a different day key on a device set to
 * another zone. Day comparisons go through getStartOfDay, which truncates to local midnight; many
 * public methods are aliases forwarding to one implementation.
 */
package com.belrebex.hejia.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具。月份参数从 0 开始（与 Calendar.MONTH 相同）。
 * 日期键 formatDate = formatDay = getDayKey，格式 yyyy-MM-dd，由 parseDate/parseDay 解析。
 */
public class DateUtils {

    private static final String DAY_PATTERN = "yyyy-MM-dd";
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm";
    private static final String MONTH_DAY_TIME_PATTERN = "MM-dd HH:mm";

    /**
     * Fixed 24-hour length. On a daylight-saving change day the gap between two local midnights is
     * 23 or 25 hours, so daysBetween rounds the quotient instead of truncating it.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * A new SimpleDateFormat per call, so no formatter state is shared between threads.
     */
    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Unparseable text is logged and yields 0, the epoch, so the result alone cannot tell a failed
     * parse from a parsed epoch instant.
     */
    private static long parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    // ---------------- 当前时间 ----------------

    public static long now() {
        return System.currentTimeMillis();
    }

    public static Calendar getCalendar() {
        return Calendar.getInstance();
    }

    public static Calendar getCurrentCalendar() {
        return getCalendar();
    }

    /**
     * Returns the current moment, not today's midnight; getStartOfDay gives that.
     */
    public static Calendar getTodayCalendar() {
        return getCalendar();
    }

    public static String getCurrentDate() {
        return formatTime(now());
    }

    // ---------------- 格式化与解析 ----------------

    /**
     * yyyy-MM-dd HH:mm
     */
    public static String formatTime(long millis) {
        return format(TIME_PATTERN, millis);
    }

    public static long parseTime(String text) {
        return parse(TIME_PATTERN, text);
    }

    /**
     * yyyy-MM-dd
     */
    public static String formatDate(long millis) {
        return format(DAY_PATTERN, millis);
    }

    public static String formatDay(long millis) {
        return formatDate(millis);
    }

    public static String getDayKey(long millis) {
        return formatDate(millis);
    }

    public static long parseDate(String text) {
        return parse(DAY_PATTERN, text);
    }

    public static long parseDay(String text) {
        return parseDate(text);
    }

    public static String formatDateTime(long millis) {
        return formatTime(millis);
    }

    /**
     * MM-dd HH:mm
     */
    public static String formatMonthDayTime(long millis) {
        return format(MONTH_DAY_TIME_PATTERN, millis);
    }

    // ---------------- 构造时间 ----------------

    public static long getTimeInMillis(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // clear() resets every field, milliseconds included, so the result is exact to the minute
        // instead of carrying the current millisecond. The Calendar is lenient, so month 0 with
        // day 32 gives day 1 of month 1.
        calendar.clear();
        calendar.set(year, month, day, hour, minute, 0);
        return calendar.getTimeInMillis();
    }

    public static long buildTime(int year, int month, int day, int hour, int minute) {
        return getTimeInMillis(year, month, day, hour, minute);
    }

    public static long toTimeMillis(int year, int month, int day, int hour, int minute) {
        return getTimeInMillis(year, month, day, hour, minute);
    }

    public static long addYears(long millis, int years) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // Calendar.add clamps the day to the target month's length, so day 29 of month 1 plus one
        // year lands on day 28 when the target year has no leap day.
        calendar.add(Calendar.YEAR, years);
        return calendar.getTimeInMillis();
    }

    // ---------------- 一天的起止 ----------------

    /**
     * 当天 00:00:00.000
     */
    public static long getStartOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getDayBegin(long millis) {
        return getStartOfDay(millis);
    }

    public static long getDayStartTime(long millis) {
        return getStartOfDay(millis);
    }

    /**
     * 当天 23:59:59.999
     */
    public static long getEndOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        // Next local midnight minus 1 ms, so getEndOfDay(x) + 1 equals the start of the following
        // day even when that day is 23 or 25 hours long.
        calendar.setTimeInMillis(getStartOfDay(millis));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis() - 1;
    }

    public static long getDayEnd(long millis) {
        return getEndOfDay(millis);
    }

    // ---------------- 比较 ----------------

    public static boolean isSameDay(long a, long b) {
        return getStartOfDay(a) == getStartOfDay(b);
    }

    public static boolean isToday(long millis) {
        return isSameDay(millis, now());
    }

    public static boolean isToday(Calendar calendar) {
        return isToday(calendar.getTimeInMillis());
    }

    /**
     * 早于今天
     */
    public static boolean isPast(long millis) {
        // Earlier today does not count as past; isOutdated compares with the current moment
        // instead.
        return millis < getStartOfDay(now());
    }

    /**
     * 早于当前时刻
     */
    public static boolean isOutdated(long millis) {
        return millis < now();
    }

    /**
     * 不早于当前时刻
     */
    public static boolean isValidDate(long millis) {
        return !isOutdated(millis);
    }

    /**
     * 两个时间所跨的自然日数，两端都算（同一天为 1，明天为 2，三天前为 4），不分先后。
     * 纪念日列表显示的"还有 / 已过去 N 天"是它减 1。
     */
    public static int daysBetween(long from, long to) {
        // Example: from today 09:00 to three days ago 18:00, the midnights differ by -3 days, abs
        // gives 3 and adding 1 gives 4. A 23-hour daylight-saving gap divides to 0.96 and rounds
        // to 1.
        return Math.abs((int) Math.round((getStartOfDay(to) - getStartOfDay(from)) / (double) DAY_MILLIS)) + 1;
    }

    /**
     * year/month(从 0 开始)/day 这一天是否落在 [start, end] 内
     */
    public static boolean isDayInRange(int year, int month, int day, long start, long end) {
        long time = getTimeInMillis(year, month, day, 0, 0);
        // The start is truncated to its midnight but the end is not. With start at 15:00 on some
        // day and end at 08:00 two days later, all three days count, because each day's 00:00 lies
        // inside.
        return time >= getStartOfDay(start) && time <= end;
    }
}
