/*
 * Month-and-day picker that keeps a hidden year so scrolling can roll across month and year ends.
 * ButterKnife binds the two columns and the confirm text. year, month and day are the shared
 * state: they are set from a Calendar, from millis or by the setters, and updateViews reloads both
 * columns from them. onSelect turns each selection into new field values, using the column's
 * scroll direction to detect wrap-around, and updateDays reloads the day column when the month's
 * length changes. Confirm passes the date at midnight through DateUtils.buildTime to the
 * TimeListener.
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

/**
 * 月 日 选择器
 */
public class MMddPicker extends RelativeLayout implements PickerView.OnSelectListener {

    /**
     * month is zero-based as in Calendar.MONTH; year is never shown but moves when months or days
     * wrap.
     */
    private int year, month, day;
    private List<String> months;
    private List<String> days;
    private Context context;
    private TimeListener pickerListener;


    @BindView(R.id.month_pickview)
    PickerView monthPickview;
    @BindView(R.id.day_pickview)
    PickerView dayPickview;
    @BindView(R.id.confirm_tv)
    TextView confirmTv;

    public MMddPicker(Context context, Calendar m) {
        super(context);
        this.context = context;
        initView(m);
    }


    public MMddPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(null);
    }

    public MMddPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(null);
    }

    private void initView(Calendar m) {
        inflate(context, R.layout.mmdd_picker, this);
        ButterKnife.bind(this);

        Calendar c = m;
        if (c == null) {
            c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
        }

        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        monthPickview.setOnSelectListener(this);
        dayPickview.setOnSelectListener(this);
        updateViews();
    }

    @OnClick(R.id.confirm_tv)
    public void confirm(View view){
        if(pickerListener != null) {
            // Hour and minute are fixed at 0, so the result is the start of the chosen day.
            pickerListener.onTimeSelected2(DateUtils.buildTime(year, month, day, 0 ,0));
        }
    }

    private void updateViews() {
        months = PickerDataUtil.getMonthList();
        // The day list is built for the current year and month, so it must follow any change to
        // either.
        days = PickerDataUtil.getDayList(year, month);
        monthPickview.setData(months);
        monthPickview.setSelected(PickerDataUtil.formatMonth(month));
        dayPickview.setData(days);
        dayPickview.setSelected(PickerDataUtil.formatDay(day));
    }


    @Override
    public void onSelect(PickerView view, int position, String text) {
        switch (view.getId()) {
            case R.id.month_pickview:
                final int month_ = PickerDataUtil.parseMonth(text);
                if (month_ >= 0) {
                    final int lastMonth = this.month;
                    this.month = month_;
                    //重复滑动最后一个月份时加年
                    if (lastMonth > month && monthPickview.isForward()) {
                        year++;
                    }
                    //重复滑动第一个月份时减年
                    else if (lastMonth < month && !monthPickview.isForward()) {
                        year--;
                    }
                    // The day column is reloaded only if the new month's list differs in length.
                    updateDays();
                }
                break;
            case R.id.day_pickview:
                final int day_ = PickerDataUtil.parseDay(text);
                if (day_ >= 0) {
                    final int lastday = this.day;
                    this.day = day_;
                    //滑过最后一天时进入下个月
                    if (lastday > day && dayPickview.isForward()) {
                        if(month >= 11) {
                            month = 0;
                            year ++;
                        }else {
                            month ++;
                        }
                        // Keeps the month column showing the month changed here.
                        monthPickview.select(PickerDataUtil.formatMonth(month),false);
                        updateDays();
                    }
                    //滑过第一天时回到上个月
                    else if (lastday < day && !dayPickview.isForward()) {
                        if(month <= 0) {
                            month = 11;
                            year --;
                        }else {
                            month --;
                        }
                        monthPickview.select(PickerDataUtil.formatMonth(month),false);
                        updateDays();
                    }
                }
                break;
        }
    }

    private void updateDays() {
        List<String> dayList = PickerDataUtil.getDayList(year, month);
        // Skipped when the new list has the same size, so the current day column and selection are
        // kept.
        if (days == null || dayList.size() != days.size()) {
            // Lowers day until its formatted text is in the new list, e.g. clamping 31 to 30 for a
            // 30-day month.
            while (!dayList.contains(PickerDataUtil.formatDay(day))) {
                day--;
            }
            days = dayList;
            dayPickview.setData(days);
            dayPickview.setSelected(PickerDataUtil.formatDay(day));
        }
    }

    public void setPickerListener(TimeListener pickerListener) {
        this.pickerListener = pickerListener;
    }

    /**
     * Millis are read in the default time zone.
     */
    public void setTime(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        updateViews();
    }

    public void setTime(Calendar c) {
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        updateViews();
    }

    public int getYear() {
        return year;
    }

    /**
     * The setters do not range-check or clamp; each one reloads both columns through updateViews.
     */
    public void setYear(int year) {
        this.year = year;
        updateViews();
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
        updateViews();
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
        updateViews();
    }

    /**
     * An unparsable color string is caught and leaves all three colors unchanged.
     */
    public void setMainColor(String mainColor) {
        if (!TextUtils.isEmpty(mainColor)) {
            try {
                int mColor = Color.parseColor(mainColor);
                monthPickview.setLineColor(mColor);
                dayPickview.setLineColor(mColor);
                confirmTv.setTextColor(mColor);
            } catch (Exception e) {
            }
        }
    }
}
