/*
 * Four-column date-time picker: a year-month column (month only when hideYear is set), a day
 * column, an hour column and a minute column, reporting the combined time to a TimeListener on
 * confirm. The int fields year, month, day, hour and minute hold the state: refreshData rebuilds
 * every column from them, onSelect parses column text back into them, and confirm passes them to
 * DateUtils.getTimeInMillis. Every setter writes a field and then calls refreshData so the columns
 * follow.
 */
package com.belrebex.hejia.widget.timepicker;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.hejia.R;
import com.belrebex.hejia.utils.DateUtils;

import java.util.Calendar;
import java.util.List;

public class YMDayTimePicker extends RelativeLayout implements PickerView.OnSelectListener {

    private int maxYear = 0; // 最大年份，默认当前年+10
    private int minYear = 0; // 最小年份，默认当前年-10
    private int year;
    /**
     * 0-based Calendar month (January is 0), as stored by init and the setters and returned by
     * getMonth.
     */
    private int month;
    private int day;
    /**
     * Hour and minute start at 0 and change only through setTime(long) or a column selection; init
     * and setTime(Calendar) leave them as they are.
     */
    private int hour;
    private int minute;

    private List<String> yearItems;
    private List<String> yearMonthData;
    private List<String> dayItems;
    private List<String> hourItems;
    private List<String> minuteItems;

    @BindView(R.id.year_month_pickview)
    PickerView yearMonthPickview;
    @BindView(R.id.day_pickview)
    PickerView dayPickview;
    @BindView(R.id.hour_pickview)
    PickerView hourPickview;
    @BindView(R.id.minute_pickview)
    PickerView minutePickview;
    @BindView(R.id.confirm_tv)
    TextView confirmTv;

    private TimeListener pickerListener;
    private Context context;

    private boolean hideYear;

    public YMDayTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(null);
    }

    public YMDayTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(null);
    }

    public YMDayTimePicker(Context context, Calendar calendar) {
        super(context);
        this.context = context;
        init(calendar);
    }


    /**
     * Read only by refreshData, so a change takes effect at the next refreshData call; the
     * constructor has already run one.
     */
    public void setHideYear(boolean hideYear) {
        this.hideYear = hideYear;
    }

    /**
     * A null calendar means the current time. Only year, month and day are taken from it.
     */
    private void init(Calendar calendar) {
        inflate(context, R.layout.yearmonth_day_time_picker, this);
        ButterKnife.bind(this);

        if (calendar == null) {
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
        }

        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        yearMonthPickview.setOnSelectListener(this);
        dayPickview.setOnSelectListener(this);
        hourPickview.setOnSelectListener(this);
        minutePickview.setOnSelectListener(this);

        refreshData();
    }

    @OnClick(R.id.confirm_tv)
    public void confirm(View view) {
        if (pickerListener != null) {
            pickerListener.onTimeSelected2(DateUtils.getTimeInMillis(year, month, day, hour, minute));
        }
    }

    /**
     * Zero bounds are replaced by the current year plus or minus 10 on the first call and then
     * kept.
     */
    private void refreshData() {
        if (maxYear == 0) maxYear = Calendar.getInstance().get(Calendar.YEAR) + 10;
        if (minYear == 0) minYear = Calendar.getInstance().get(Calendar.YEAR) - 10;

        if (hideYear) {
            yearMonthData = PickerDataUtil.getMonthList();
        } else {
            yearItems = PickerDataUtil.getYearRange(minYear, maxYear);
            yearMonthData = PickerDataUtil.getMonthsOfYears(yearItems);
        }
        yearMonthPickview.setData(yearMonthData);
        if (hideYear){
            yearMonthPickview.setSelected(PickerDataUtil.formatMonth(month));
        } else {
            yearMonthPickview.setSelected(PickerDataUtil.formatYearMonth(year, month + 1));
        }

        // The day list depends on both year and month, so it is rebuilt after them.
        dayItems = PickerDataUtil.getDayList(year, month);
        dayPickview.setData(dayItems);
        dayPickview.setSelected(PickerDataUtil.formatDay(day));
        hourItems = PickerDataUtil.getHourList();
        hourPickview.setData(hourItems);
        hourPickview.setSelected(PickerDataUtil.formatHour(hour));
        minuteItems = PickerDataUtil.getMinuteList();
        minutePickview.setData(minuteItems);
        minutePickview.setSelected(PickerDataUtil.formatMinute(minute));
    }

    @Override
    public void onSelect(PickerView picker, int index, String text) {
        int vid = picker.getId();
        // A negative parse result means the text lacks that part, for example no year in
        // month-only mode, and keeps the old value; the day column is then rechecked against the
        // new month.
        if (vid == R.id.year_month_pickview) {
            int cy = PickerDataUtil.parseYear(text);
            if (cy >= 0) {
                year = cy;
            }

            int cm = PickerDataUtil.parseMonth(text);
            if (cm >= 0) {
                month = cm;
            }
            refreshDays();
        } else if (vid == R.id.day_pickview) {
            int cd = PickerDataUtil.parseDay(text);
            if (cd >= 0) {
                day = cd;
            }
        } else if (vid == R.id.hour_pickview) {
            // Hour and minute labels are parsed with Integer.valueOf, so a non-numeric label
            // throws NumberFormatException.
            int ch = Integer.valueOf(text);
            if (ch >= 0) {
                hour = ch;
            }
        } else if (picker.getId() == R.id.minute_pickview) {
            int cm = Integer.valueOf(text);
            if (cm >= 0) {
                minute = cm;
            }
        }
    }

    /**
     * Rebuilds the day column only when the day count changes, lowering day until the new list
     * contains it; day 31 moving to a 30-day month becomes 30. Same-length months keep the
     * existing list and day.
     */
    private void refreshDays() {
        List<String> newDatas = PickerDataUtil.getDayList(year, month);
        if (dayItems == null || newDatas.size() != dayItems.size()) {
            while (!newDatas.contains(PickerDataUtil.formatDay(day))) {
                day--;
            }
            dayItems = newDatas;
            dayPickview.setData(newDatas);
            dayPickview.setSelected(PickerDataUtil.formatDay(day));
        }
    }

    public void setPickerListener(TimeListener pickerListener) {
        this.pickerListener = pickerListener;
    }

    public void setTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        refreshData();
    }

    /**
     * Sets only the date; hour and minute keep their current values.
     */
    public void setTime(Calendar calendar) {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        refreshData();
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
        refreshData();
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
        refreshData();
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
        refreshData();
    }

    /**
     * Null or empty codes are ignored, and a code Color.parseColor rejects changes no color.
     */
    public void setMainColor(String colorCode) {
        if (!TextUtils.isEmpty(colorCode)) {
            try {
                int color = Color.parseColor(colorCode);
                yearMonthPickview.setLineColor(color);
                dayPickview.setLineColor(color);
                hourPickview.setLineColor(color);
                minutePickview.setLineColor(color);
                confirmTv.setTextColor(color);
            } catch (Exception e) {
            }
        }
    }
}
