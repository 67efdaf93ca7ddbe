/*
 * Dialog that shows one date or time picker view, chosen by its format pattern, and reports the
 * picked moment. onCreate makes sure a Calendar exists, using the current time if none does.
 * playShowAnimation then matches the trimmed pattern against fixed strings and builds the matching
 * picker, falling back to a full TimePicker for any other or empty pattern. Each picker calls back
 * into onTimeSelected2 as a TimeListener; that method dismisses the dialog, stores the time in the
 * shared calendar and forwards it either as milliseconds or as text formatted with the pattern.
 * setTime only reaches a picker after onCreate has built one.
 */
package com.belrebex.hejia.widget.timepicker;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimePickerDialog extends PickerDialog implements TimeListener{

    protected TimePicker timePicker;
    protected yyyyMMddPicker dateTimePicker;
    protected YMDayTimePicker ymDayTimePicker;
    protected HHmmPicker hhmmPicker;

    private yyyyMMPicker yyyymmPicker;
    private yyyyPicker yyyyPicker;
    private MMddPicker mmddPicker;
    /**
     * Shared by all pickers as their starting value and reused to format the picked time; onCreate
     * creates it when it is still null.
     */
    private Calendar calendar;
    private String pattern = "yyyy-MM-dd HH:mm";
    /**
     * While this is 2, hyphens in the pattern become slashes before the picked time is formatted.
     */
    private int formatMode = 2;
    /**
     * The year-limited yyyyMMddPicker constructor is used only when both bounds are above zero.
     */
    private int startYear = 0;
    private int endYear = 0; // 开始的年份和结束的年份
    private OnTimeSelectListener timeListener;
    private OnPickListener pickListener;

    public DateTimePickerDialog(Context context, OnTimeSelectListener listener, String pattern) {
        super(context);
        this.timeListener = listener;
        this.pattern = pattern;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        if(calendar == null) {
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
        }

        playShowAnimation();
    }

    /**
     * Patterns are compared after trimming and must match exactly, so the field's initial value
     * "yyyy-MM-dd HH:mm", which is not listed, falls to the TimePicker branch.
     */
    protected void playShowAnimation() {
        if (!TextUtils.isEmpty(pattern) && "yyyyMM-dd HH:mm".equals(pattern.trim())) {
            ymDayTimePicker = new YMDayTimePicker(getContext(), calendar);
            ymDayTimePicker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(ymDayTimePicker);
            ymDayTimePicker.setHideYear(false);
            ymDayTimePicker.setPickerListener(this);
        } else if (!TextUtils.isEmpty(pattern) && "MM-dd HH:mm".equals(pattern.trim())) {
            ymDayTimePicker = new YMDayTimePicker(getContext(), calendar);
            ymDayTimePicker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(ymDayTimePicker);
            // Both YMDayTimePicker patterns build the same view; the only difference is that
            // "MM-dd HH:mm" passes true to setHideYear.
            ymDayTimePicker.setHideYear(true);
            ymDayTimePicker.setPickerListener(this);
        } else if (!TextUtils.isEmpty(pattern) && "yyyy-MM-dd".equals(pattern.trim())) {
            if (endYear > 0 && startYear > 0) {
                dateTimePicker = new yyyyMMddPicker(getContext(), calendar, startYear, endYear);
            } else {
                dateTimePicker = new yyyyMMddPicker(getContext(), calendar);
            }

            dateTimePicker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(dateTimePicker);
            dateTimePicker.setPickerListener(this);
        } else if (!TextUtils.isEmpty(pattern) && "yyyy-MM".equals(pattern.trim())) {
            yyyymmPicker = new yyyyMMPicker(getContext(), calendar);
            yyyymmPicker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(yyyymmPicker);
            yyyymmPicker.setPickerListener(this);
        } else if (!TextUtils.isEmpty(pattern) && "yyyy".equals(pattern.trim())) {
            yyyyPicker = new yyyyPicker(getContext(), calendar);
            yyyyPicker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(yyyyPicker);
            yyyyPicker.setPickerListener(this);
        } else if (!TextUtils.isEmpty(pattern) && "HH:mm".equals(pattern.trim())) {
            hhmmPicker = new HHmmPicker(getContext(), calendar);
            hhmmPicker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(hhmmPicker);
            hhmmPicker.setPickerListener(this);
        } else if (!TextUtils.isEmpty(pattern) && "MM-dd".equals(pattern.trim())) {
            mmddPicker = new MMddPicker(getContext(), calendar);
            mmddPicker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(mmddPicker);
            mmddPicker.setPickerListener(this);
        } else {
            timePicker = new TimePicker(getContext());
            timePicker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(timePicker);
            // The fallback TimePicker is seeded field by field from the calendar; the month passed
            // is Calendar's zero-based value.
            timePicker.setYear(calendar.get(Calendar.YEAR));
            timePicker.setDate(calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(calendar.get(Calendar.MINUTE));
            timePicker.setCheckValid(false);
            timePicker.setPickerListener(this);
        }
    }

    /**
     * Forwards to whichever picker playShowAnimation built, checked in a fixed order. Before
     * onCreate every field is null and the call does nothing.
     */
    public void setTime(long time) {
        if(ymDayTimePicker != null) {
            ymDayTimePicker.setTime(time);
            return;
        }

        if(dateTimePicker != null) {
            dateTimePicker.setTime(time);
            return;
        }

        if(timePicker != null) {
            timePicker.setTime(time);
            return;
        }

        if(yyyymmPicker != null) {
            yyyymmPicker.setTime(time);
            return;
        }

        if(yyyyPicker != null) {
            yyyyPicker.setTime(time);
            return;
        }

        if(hhmmPicker != null) {
            hhmmPicker.setTime(time);
            return;
        }
        if(mmddPicker != null) {
            mmddPicker.setTime(time);
            return;
        }
    }

    /**
     * Dismisses first, then updates the calendar so the text branch formats the chosen moment.
     * timeListener takes precedence when both listeners are set. In mode 2, pickListener receives
     * text where a pattern such as "yyyy-MM-dd" becomes "yyyy/MM/dd".
     */
    @Override
    public void onTimeSelected2(long time) {
        dismiss();
        calendar.setTimeInMillis(time);
        if(timeListener != null) {
            timeListener.onTimeSelected(time);
        } else if(pickListener != null) {
            // If formatting throws, including for a null pattern, the pick listener receives this
            // empty string.
            String timeVlue = "";
            try {
                String format = pattern;
                if(formatMode == 2) {
                    format = pattern.replace("-", "/");
                }
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
                timeVlue = simpleDateFormat.format(calendar.getTime());
            } catch (Exception e){

            }
            pickListener.onPicked(timeVlue);
        }
    }

    /**
     * super.show() runs first because on the first show Dialog calls onCreate, which creates the
     * picker these checks look for. Each picker that exists is then made visible.
     */
    @Override
    public void show() {
        super.show();
        if(dateTimePicker != null) {
            dateTimePicker.setVisibility(View.VISIBLE);
        }
        if(timePicker != null) {
            timePicker.setVisibility(View.VISIBLE);
        }
        if(yyyymmPicker != null) {
            yyyymmPicker.setVisibility(View.VISIBLE);
        }
        if(yyyyPicker != null) {
            yyyyPicker.setVisibility(View.VISIBLE);
        }
        if(hhmmPicker != null) {
            hhmmPicker.setVisibility(View.VISIBLE);
        }
        if(mmddPicker != null) {
            mmddPicker.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives the picked moment as epoch milliseconds.
     */
    public interface OnTimeSelectListener {
        void onTimeSelected(long time);
    }

    /**
     * Receives the picked moment as text in the dialog's pattern, or an empty string if formatting
     * failed.
     */
    public interface OnPickListener {
        void onPicked(String time);
    }
}
