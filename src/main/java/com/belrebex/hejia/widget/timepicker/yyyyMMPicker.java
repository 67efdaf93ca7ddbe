/*
 * View with year and month columns whose confirm button reports the chosen month as milliseconds.
 * The year and month fields hold the current selection. They start from the given Calendar or the
 * clock, onSelect updates them as either column changes, and setTime or the setters reset them.
 * Each reset calls loadData to rebuild both columns and select the matching labels. The confirm
 * click converts the pair through DateUtils.toTimeMillis and passes it to the TimeListener, which
 * the date dialog implements.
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

public class yyyyMMPicker extends RelativeLayout implements PickerView.OnSelectListener{

    PickerView yearPicker;
    PickerView monthPicker;
    LinearLayout container;
    TextView confirmView;

    private List<String> years;
    private List<String> months;
    private int year;
    /**
     * Zero-based, as read from Calendar.MONTH.
     */
    private int month;
    private TimeListener listener;
    private Context context;

    public yyyyMMPicker(Context context, Calendar calendar) {
        super(context);
        this.context = context;
        initView(calendar);
    }

    public yyyyMMPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context =context;
        // Inflated without a Calendar, so the selection starts at the current clock time.
        initView(null);
    }

    public yyyyMMPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(null);
    }

    private void initView(Calendar calendar) {
        View view = inflate(context, R.layout.year_month_picker, this);
        yearPicker = (PickerView) view.findViewById(R.id.year_pickview);
        monthPicker = (PickerView) view.findViewById(R.id.month_pickview);
        container = (LinearLayout) view.findViewById(R.id.dialog_content);
        confirmView = (TextView) view.findViewById(R.id.confirm_tv);

        // ButterKnife's debouncing listener ignores taps that arrive before the previous one has
        // been handled, which limits duplicate reports.
        confirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if(listener != null) {
                    // Reports nothing when no listener is set. Otherwise it passes day 1 of the
                    // selected month with 0 for both trailing arguments.
                    listener.onTimeSelected2(DateUtils.toTimeMillis(year, month, 1, 0, 0));
                }
            }
        });

        if(calendar == null) {
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
        }
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);

        yearPicker.setOnSelectListener(this);
        monthPicker.setOnSelectListener(this);

        loadData();

    }

    /**
     * The year list is rebuilt around the current year each time, so the 200-year window
     * re-centres after every setTime or setYear. Both selections are made by label text from the
     * same formatters that built the lists.
     */
    private void loadData() {
        years = PickerDataUtil.getYearList(year);
        months = PickerDataUtil.getMonthList();

        yearPicker.setData(years);
        yearPicker.setSelected(PickerDataUtil.formatYear(year));

        monthPicker.setData(months);
        monthPicker.setSelected(PickerDataUtil.formatMonth(month));

    }

    public void setPickerListener(TimeListener listener) {
        this.listener = listener;
    }

    /**
     * Columns are told apart by view id. A year label that fails to parse gives -1 and leaves the
     * year unchanged.
     */
    @Override
    public void onSelect(PickerView view, int position, String item) {
        if (view.getId() == R.id.year_pickview) {
            int y = PickerDataUtil.parseYear(item);
            if (y >= 0) {
                year = y;
            }
        } else if (view.getId() == R.id.month_pickview) {
            int m = PickerDataUtil.parseMonth(item);
            if (m >= 0) {
                month = m;
            }
        }
    }

    /**
     * Fields are read in the default time zone of Calendar.getInstance.
     */
    public void setTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        loadData();
    }

    public void setTime(Calendar calendar) {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        loadData();
    }


    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
        loadData();
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
        loadData();
    }

    /**
     * An empty color, or one that Color.parseColor rejects, leaves both columns and the confirm
     * text unchanged.
     */
    public void setMainColor(String color) {
        if(!TextUtils.isEmpty(color)) {
            try {
                int colorValue = Color.parseColor(color);
                yearPicker.setLineColor(colorValue);
                monthPicker.setLineColor(colorValue);
                confirmView.setTextColor(colorValue);
            } catch (Exception e) {

            }
        }
    }
}
