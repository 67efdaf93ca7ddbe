/*
 * Static helpers that build and parse the label strings used by picker columns: years, months,
 * days, hours and minutes as zero-padded numbers followed by suffix strings from the application's
 * resources. Builders such as getYearList, getMonthList and getDayList produce whole columns. The
 * format methods make single labels that match those entries exactly, so a picker can select a
 * value by its text. The parse methods turn a chosen label back into a number. On the numeric side
 * months are zero-based, as in Calendar, while labels show them one-based.
 */
package com.belrebex.hejia.widget.timepicker;

import com.belrebex.component.MyApplication;
import com.belrebex.hejia.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PickerDataUtil {
    public static List<String> getYearList(int year) {
        // Yields 200 labels from year - 100 to year + 99; for example, 2000 gives 1900 through
        // 2099, with the given year at index 100.
        List<String> years = new ArrayList<>(200);
        for(int i = year - 100; i < year + 100; i++) {
            years.add(String.format("%04d", i) + MyApplication.getInstance().getString(R.string.year));
        }
        return years;
    }

    /**
     * 生成年列表
     * @param start 开始年
     * @param end 结束年
     */
    public static List<String> getYearRange(int start, int end) {
        List<String> years = new ArrayList<>(200);
        // The end is exclusive: start 2000 and end 2010 yield ten labels, 2000 through 2009.
        for(int i = start; i < end; i++) {
            years.add(String.format("%04d", i) + MyApplication.getInstance().getString(R.string.year));
        }
        return years;
    }

    /**
     * The month is used as given, without padding or the +1 offset that formatMonth applies.
     */
    public static String formatYearMonth(int year, int month) {
        return String.format("%04d", year) + MyApplication.getInstance().getString(R.string.year)
                + month + MyApplication.getInstance().getString(R.string.month);
    }

    public static String formatYear(int year) {
        return String.format("%04d", year) + MyApplication.getInstance().getString(R.string.year);
    }

    /**
     * Takes the text before the first year suffix. Returns -1 if the input is null or that text is
     * not a number.
     */
    public static int parseYear(String year) {
        int y = -1;
        try {
            String[] s = year.split(MyApplication.getInstance().getString(R.string.year));
            if (s.length > 0) {
                y = Integer.parseInt(s[0]);
            }
        } catch (Exception e) {

        }
        return y;
    }


    public static List<String> getMonthList() {
        List<String> months = new ArrayList<>(12);
        for (int j = 1; j <= 12; j++) {
            months.add(String.format("%02d", j) + MyApplication.getInstance().getString(R.string.month));
        }
        return months;
    }

    /**
     * Takes a zero-based month: 0 gives "01" plus the month suffix, matching the first
     * getMonthList entry.
     */
    public static String formatMonth(int month) {
        return String.format("%02d", month + 1) + MyApplication.getInstance().getString(R.string.month);
    }

    /**
     * Returns a zero-based month, so "03" plus the suffix gives 2. Returns 1 when the text cannot
     * be parsed.
     */
    public static int parseMonth(String month) {
        int m = 1;
        try {
            // When a year suffix is present, everything up to and including its first character is
            // cut. With a one-character suffix, a formatYearMonth label reduces to its month part.
            int n = month.indexOf(MyApplication.getInstance().getString(R.string.year));
            if (n >= 0) {
                month = month.substring(n + 1);
            }
            String[] s = month.split(MyApplication.getInstance().getString(R.string.month));
            if (s.length > 0) {
                m = Integer.parseInt(s[0]) - 1;
            }
        } catch (Exception e) {

        }
        return m;
    }

    /**
     * Adds twelve labels for each given year label, in list order, with unpadded month numbers
     * appended directly to the year text.
     */
    public static List<String> getMonthsOfYears(List<String> years) {
        List<String> months = new ArrayList<>();

        for (String year : years) {
            for (int j = 1; j <= 12; j++) {
                months.add(year + j + MyApplication.getInstance().getString(R.string.month));
            }
        }
        return months;
    }

    /**
     * month is a zero-based Calendar constant; any other value leaves days at 0 and returns an
     * empty list. Each label carries the weekday name after the day.
     */
    public static List<String> getDateList(int year, int month) {
        int days = 0;
        switch (month){
            case Calendar.JANUARY:
            case Calendar.MARCH:
            case Calendar.MAY:
            case Calendar.JULY:
            case Calendar.AUGUST:
            case Calendar.OCTOBER:
            case Calendar.DECEMBER:
                days = 31;
                break;
            case Calendar.FEBRUARY:
                if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                    days = 29;
                } else {
                    days = 28;
                }
                break;
            case Calendar.APRIL:
            case Calendar.JUNE:
            case Calendar.SEPTEMBER:
            case Calendar.NOVEMBER:
                days = 30;
                break;
            default:
                break;
        }
        List<String> result = new ArrayList<>(days);
        for(int i = 1; i <= days; i++) {
            result.add(formatDate(year, month, i));
        }
        return result;
    }

    /**
     * Uses the same month-length rule as getDateList, but labels carry only the padded day number;
     * an unknown month gives an empty list.
     */
    public static List<String> getDayList(int year, int month) {
        int days = 0;
        switch (month){
            case Calendar.JANUARY:
            case Calendar.MARCH:
            case Calendar.MAY:
            case Calendar.JULY:
            case Calendar.AUGUST:
            case Calendar.OCTOBER:
            case Calendar.DECEMBER:
                days = 31;
                break;
            case Calendar.FEBRUARY:
                if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                    days = 29;
                } else {
                    days = 28;
                }
                break;
            case Calendar.APRIL:
            case Calendar.JUNE:
            case Calendar.SEPTEMBER:
            case Calendar.NOVEMBER:
                days = 30;
                break;
        }
        List<String> result = new ArrayList<>(days);
        for(int i = 1; i <= days; i++) {
            result.add(String.format("%02d", i) + MyApplication.getInstance().getString(R.string.day));
        }
        return result;
    }

    public static String formatDate(int year, int month, int day) {
        return String.format("%02d", day) + MyApplication.getInstance().getString(R.string.day)+ PickerDataUtil.getWeekNameOf(year, month, day);
    }

    public static String formatDay(int day) {
        return String.format("%02d", day) + MyApplication.getInstance().getString(R.string.day);
    }

    /**
     * Returns -1 if the input is null or the text before the day suffix is not a number.
     */
    public static int parseDay(String day) {
        int d = -1;
        try {
            String[] s = day.split(MyApplication.getInstance().getString(R.string.day));
            if (s.length > 0) {
                d = Integer.parseInt(s[0]);
            }
        } catch (Exception e) {

        }
        return d;
    }

    public static List<String> getHourList() {

        List<String> hours = new ArrayList<>(24);
        for(int i = 0; i < 24; i++) {
            hours.add(String.format("%02d", i));
        }
        return hours;
    }

    public static String formatHour(int hour) {
        return String.format("%02d", hour);
    }

    public static List<String> getMinuteList() {
        List<String> minutes = new ArrayList<>(60);
        for(int i = 0; i < 60; i++) {
            minutes.add(String.format("%02d", i));
        }
        return minutes;
    }

    public static String formatMinute(int minute) {
        return String.format("%02d", minute);
    }

    public static String getWeekName(long t1) {
        Calendar cal1= Calendar.getInstance();
        cal1.setTimeInMillis(t1);
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so index 0 of the resource array is
        // read for Sunday.
        int day = cal1.get(Calendar.DAY_OF_WEEK);
        return MyApplication.getInstance().getResources().getStringArray(R.array.full_week)[day - 1];
    }

    public static String getWeekNameOf(int year, int month, int day) {
        Calendar cal1= Calendar.getInstance();
        // set changes only the date fields and keeps the instance's current time of day; month is
        // zero-based here.
        cal1.set(year, month, day);
        int week = cal1.get(Calendar.DAY_OF_WEEK);
        return MyApplication.getInstance().getResources().getStringArray(R.array.full_week)[week - 1];
    }

}
