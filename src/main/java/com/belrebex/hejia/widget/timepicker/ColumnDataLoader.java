/*
 * Supplies the item list for one picker column and pushes it into a PickerView. Type 2 gives 24
 * two-digit hours, type 3 gives 60 two-digit minutes, and type 1 gives one label per day of a
 * year, with the current date shown as the today string. The constructor checks the type before
 * loadData runs. A selected index stored by setSelectedIndex is reapplied each time loadData
 * replaces the data. For type 1, buildYearDays also records the per-month day counts that
 * getDayCounts hands out.
 */
package com.belrebex.hejia.widget.timepicker;

import com.belrebex.hejia.R;
import com.belrebex.hejia.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ColumnDataLoader {

    /**
     * -1 means no index has been chosen yet, and loadData skips reselecting while it holds that
     * value.
     */
    private int selectedIndex = -1;
    private List<String> items;
    private PickerView pickerView;
    // 1: 一年中的日期, 2: 小时, 3: 分钟
    private int type;
    /**
     * Month lengths from the last buildYearDays call, January first. A day's position in the list
     * is the sum of the earlier months plus the day minus one; for example, March 1 in a 365-day
     * year is at 31 + 28 = 59.
     */
    private int[] dayCounts;

    public ColumnDataLoader(PickerView pickerView, int type) {
        this.pickerView = pickerView;
        checkType(type);
        this.type = type;
        loadData();
    }


    /**
     * Stores the index as well as applying it, so a later loadData keeps the same row.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        pickerView.setSelected(index);
    }

    public void loadData() {
        switch (type) {
            case 2:
                // 小时
                items = new ArrayList<>(24);
                for(int i = 0; i <= 23; i++) {
                    items.add(String.format("%02d", i));
                }
                break;
            case 3:
                // 分钟
                items = new ArrayList<>(60);
                for(int i = 0; i <= 59; i++) {
                    items.add(String.format("%02d", i));
                }
                break;
            case 1:

                // The type 1 column starts on the year of the device clock; loadYearDays switches
                // it to another year.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                int year = calendar.get(Calendar.YEAR);

                items = buildYearDays(year);

                break;
        }

        pickerView.setData(items);
        if(selectedIndex != -1) {
            pickerView.setSelected(selectedIndex);
        }
    }

    /**
     * Returns null for hour and minute columns. For type 1 it returns the field itself, so changes
     * made by the caller show up here.
     */
    public int[] getDayCounts() {
        if(type != 1) {
            return null;
        }
        return dayCounts;
    }

    private List<String> buildYearDays(int year) {
        boolean isLeap = false;
        // Gregorian leap rule: 2000 is leap and 1900 is not, giving 366 or 365 labels and a 29- or
        // 28-day February.
        if((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
            isLeap = true;
        }
        int totalDays;
        if(isLeap) {
            totalDays = 366;
        } else {
            totalDays = 365;
        }
        List<String> yearDays = new ArrayList<>(totalDays);
        int[] days = new int[]{31, isLeap ? 29 : 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

        Calendar calendar = DateUtils.getCurrentCalendar();
        int curMonth = calendar.get(Calendar.MONTH);
        int curDay = calendar.get(Calendar.DATE);
        int curYear = calendar.get(Calendar.YEAR);

        dayCounts = days;
        for(int i = 0; i < days.length; i++) {
            for( int j = 1; j <= days[i]; j++) {
                // The entry for the current year, month and day is labelled with the today string
                // instead of a date.
                if(year == curYear && i == curMonth && curDay == j) {
                    yearDays.add(pickerView.getContext().getString(R.string.today));
                } else {
                    // i is the zero-based month, so the fifth of the first month reads "1", the
                    // month suffix, "05", then the day suffix; the month number is not padded.
                    yearDays.add(i + 1 + pickerView.getContext().getString(R.string.month) + String.format("%02d", j) + pickerView.getContext().getString(R.string.day));
                }
            }
        }
        return yearDays;
    }

    private void checkType(int type) {
        if(type < 1 || type > 3) {
            throw new IllegalArgumentException("The value of type is between 1 to 3!");
        }
    }

    /**
     * Ignored unless this is a day column. Selection is by label text, so selected must equal one
     * of the generated labels.
     */
    public void loadYearDays(int year, String selected) {
        if(type != 1) {
            return;
        }
        pickerView.setData(buildYearDays(year));
        pickerView.setSelected(selected);
    }
}
