/*
 * Year, month and day picker made of three PickerView columns inflated from a layout. The chosen
 * values live in fields: each column's selection updates its field, and a year or month change
 * rebuilds the day column for the month's length. The confirm button passes the chosen day at
 * midnight to the TimeListener. Column text comes from PickerDataUtil, and a selection only lands
 * when its formatted value matches an entry in the list.
 */
package com.belrebex.hejia.widget.timepicker;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.hejia.R;
import com.belrebex.hejia.utils.DateUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 年 月 日 选择器. month is 0-based as in Calendar.
 */
public class yyyyMMddPicker extends RelativeLayout implements PickerView.OnSelectListener {

    PickerView yearPicker;
    PickerView monthPicker;
    PickerView dayPicker;
    TextView confirmView;

    private List<String> years;
    private List<String> months;
    private List<String> days;
    /**
     * Month is 0-based and day 1-based. They are seeded from the calendar and changed only by
     * onSelect, updateDays and setTime.
     */
    private int year, month, day;
    /**
     * 0 means no range: the year column is built around the current year.
     */
    private int startYear;
    private int endYear;
    private TimeListener listener;
    private Context context;

    public yyyyMMddPicker(Context context, Calendar calendar) {
        this(context, calendar, 0, 0);
    }

    public yyyyMMddPicker(Context context, Calendar calendar, int startYear, int endYear) {
        super(context);
        this.context = context;
        this.startYear = startYear;
        this.endYear = endYear;
        initView(calendar);
    }

    private void initView(Calendar calendar) {
        View view = inflate(context, R.layout.yyyymmdd_picker, this);
        yearPicker = view.findViewById(R.id.year_pickview);
        monthPicker = view.findViewById(R.id.month_pickview);
        dayPicker = view.findViewById(R.id.day_pickview);
        confirmView = view.findViewById(R.id.confirm_tv);

        // Debounced click, so rapid repeated taps do not report the time twice.
        confirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (listener != null) {
                    // Reports the chosen day at 00:00.
                    listener.onTimeSelected2(DateUtils.buildTime(year, month, day, 0, 0));
                }
            }
        });

        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        yearPicker.setOnSelectListener(this);
        monthPicker.setOnSelectListener(this);
        dayPicker.setOnSelectListener(this);

        loadData();
    }

    private void loadData() {
        // The year range is used only when both bounds are positive. Otherwise the list is built
        // from the current year value.
        if (startYear > 0 && endYear > 0) {
            years = PickerDataUtil.getYearRange(startYear, endYear + 1);
        } else {
            years = PickerDataUtil.getYearList(year);
        }
        months = PickerDataUtil.getMonthList();
        days = PickerDataUtil.getDayList(year, month);

        yearPicker.setData(years);
        // select is called with notify false, so loading triggers no onSelect. A value missing
        // from the list leaves that column at its kept index.
        yearPicker.select(PickerDataUtil.formatYear(year), false);
        monthPicker.setData(months);
        monthPicker.select(PickerDataUtil.formatMonth(month), false);
        dayPicker.setData(days);
        dayPicker.select(PickerDataUtil.formatDay(day), false);
    }

    @Override
    public void onSelect(PickerView view, int position, String text) {
        // Columns are told apart by their layout ids, so the three ids must stay distinct.
        if (view.getId() == R.id.year_pickview) {
            int y = PickerDataUtil.parseYear(text);
            // A negative parse result means unparseable text and is ignored.
            if (y >= 0) {
                year = y;
                updateDays();
            }
        } else if (view.getId() == R.id.month_pickview) {
            int m = PickerDataUtil.parseMonth(text);
            if (m >= 0) {
                month = m;
                updateDays();
            }
        } else if (view.getId() == R.id.day_pickview) {
            int d = PickerDataUtil.parseDay(text);
            if (d >= 0) {
                day = d;
            }
        }
    }

    /**
     * Rebuilds the day column when the month length changes, pulling the day back into the month.
     */
    private void updateDays() {
        List<String> dayList = PickerDataUtil.getDayList(year, month);
        // The day column is replaced only when its length changes, for example from a 31-day to a
        // 30-day month.
        if (days == null || dayList.size() != days.size()) {
            // Treats the list size as the month's last day: day 31 with a 30-entry list becomes
            // 30.
            while (day > dayList.size()) {
                day--;
            }
            days = dayList;
            dayPicker.setData(days);
            // Selection here does not notify, so the clamped day reaches the field only through
            // the loop above.
            dayPicker.select(PickerDataUtil.formatDay(day), false);
        }
    }

    public void setPickerListener(TimeListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the selection and reloads every column without notifying. With no range, the year
     * list is rebuilt around the new year.
     */
    public void setTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        loadData();
    }
}
