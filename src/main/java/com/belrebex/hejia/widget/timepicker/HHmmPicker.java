/*
 * Hour-and-minute picker that reuses the year_month_picker layout: its year column shows hours and
 * its month column shows minutes. The date and time are kept in int fields; setTime, setHour and
 * setMin write them, and updateViews reloads both columns and reselects the stored values.
 * Scrolling a column parses the selected text back into hour or minute. The confirm button passes
 * the stored date plus the picked time through DateUtils.buildTime to the TimeListener.
 */
package com.belrebex.hejia.widget.timepicker;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.hejia.R;
import com.belrebex.hejia.utils.DateUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 时分选择器
 */
public class HHmmPicker extends RelativeLayout implements PickerView.OnSelectListener {

    PickerView hourPicker;
    PickerView minPicker;
    LinearLayout contentLayout;
    TextView confirmButton;

    private List<String> hours;
    private List<String> minutes;

    private TimeListener pickerListener;

    private Context context;

    /**
     * These come from HOUR_OF_DAY and MINUTE or from the parsed picker text; setHour and setMin
     * accept any int without a range check.
     */
    private int hour, minute;

    /**
     * year, month and day come from the starting calendar and from setTime. They go unchanged to
     * DateUtils.buildTime on confirm.
     */
    private int year;

    /**
     * Zero-based, as Calendar.MONTH returns it, so January is 0.
     */
    private int month;

    private int day;

    public HHmmPicker(Context context, Calendar m) {
        super(context);
        this.context = context;
        initView(m);
    }

    public HHmmPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(null);
    }

    public HHmmPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(null);
    }

    private void initView(Calendar m) {
        View view = inflate(context, R.layout.year_month_picker, this);
        hourPicker = view.findViewById(R.id.year_pickview);
        minPicker = view.findViewById(R.id.month_pickview);
        contentLayout = view.findViewById(R.id.dialog_content);
        confirmButton = view.findViewById(R.id.confirm_tv);
        // Confirming does not hide this view; without a listener the tap does nothing.
        confirmButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if(pickerListener != null) {
                    pickerListener.onTimeSelected2(DateUtils.buildTime(year, month, day, hour, minute));
                }
            }
        });

        // With no calendar given, the current time in the default time zone is used.
        Calendar c = m;
        if (c == null) {
            c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
        }

        hourPicker.setOnSelectListener(this);
        minPicker.setOnSelectListener(this);
        setTime(c);
    }

    /**
     * 更新视图
     */
    private void updateViews() {
        // Both lists are fetched again on every call, and values are selected by text from
        // formatHour/formatMinute, so that text must match the list entries.
        hours = PickerDataUtil.getHourList();
        minutes = PickerDataUtil.getMinuteList();
        hourPicker.setData(hours);
        hourPicker.setSelected(PickerDataUtil.formatHour(hour));
        minPicker.setData(minutes);
        minPicker.setSelected(PickerDataUtil.formatMinute(minute));
    }

    public void setPickerListener(TimeListener pickerListener) {
        this.pickerListener = pickerListener;
    }

    @Override
    public void onSelect(PickerView view, int position, String text) {
        StringBuffer buffer = new StringBuffer();
        // The ids come from the reused layout: year_pickview is the hour column and month_pickview
        // the minute column.
        if (view.getId() == R.id.year_pickview) {
            // The text must parse as a decimal integer, e.g. "09" gives 9; any other text makes
            // Integer.valueOf throw NumberFormatException.
            int h = Integer.valueOf(text).intValue();
            if (h >= 0) {
                hour = h;
            }
        } else if (view.getId() == R.id.month_pickview) {
            int minute_ = Integer.valueOf(text).intValue();
            if (minute_ >= 0) {
                minute = minute_;
            }
        }

        if (hour < 9) {
            buffer.append("0");
        }
        buffer.append(hour);
        buffer.append(":");

        if (minute < 9) {
            buffer.append("0");
        }
        buffer.append(minute);
    }

    /**
     * Millis are read in the default time zone; all five fields are replaced and both columns
     * reloaded.
     */
    public void setTime(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        year = c.get(Calendar.YEAR);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);

        updateViews();
    }

    public void setTime(Calendar c) {
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);

        updateViews();
    }

    public int getHour() {
        return hour;
    }

    /**
     * No range check is made; the value is shown by reselecting its formatted text.
     */
    public void setHour(int hour) {
        this.hour = hour;
        updateViews();
    }

    public int getMin() {
        return minute;
    }

    public void setMin(int min) {
        this.minute = min;
        updateViews();
    }

    /**
     * Color.parseColor accepts forms like "#RRGGBB"; if it throws, the exception is caught and
     * none of the three colors changes.
     */
    public void setMainColor(String mainColor) {
        if (!TextUtils.isEmpty(mainColor)) {
            try {
                int mColor = Color.parseColor(mainColor);
                hourPicker.setLineColor(mColor);
                minPicker.setLineColor(mColor);
                confirmButton.setTextColor(mColor);
            } catch (Exception e) {
            }
        }
    }
}
