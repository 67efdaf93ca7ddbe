/*
 * Lets the user pick a year and reports it when the confirm text is tapped. The chosen year is
 * kept in one field: the constructor and setTime set it and then call loadData, which rebuilds the
 * PickerView list from it and selects it. onSelect updates the field as the wheel moves. The
 * confirm click reads the field only at click time and passes the start of that year to the
 * listener.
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

/**
 * 年 选择器
 */
public class yyyyPicker extends RelativeLayout implements PickerView.OnSelectListener {

    PickerView yearPicker;
    TextView confirmView;

    private int year;
    private TimeListener listener;
    private Context context;

    public yyyyPicker(Context context, Calendar calendar) {
        super(context);
        this.context = context;
        initView(calendar);
    }

    private void initView(Calendar calendar) {
        View view = inflate(context, R.layout.yyyy_picker, this);
        yearPicker = view.findViewById(R.id.year_pickview);
        confirmView = view.findViewById(R.id.confirm_tv);

        confirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (listener != null) {
                    // Reports January 1st of the chosen year at 00:00.
                    listener.onTimeSelected2(DateUtils.toTimeMillis(year, 0, 1, 0, 0));
                }
            }
        });

        // The year must be set before loadData, which builds the list from it and selects it.
        year = calendar.get(Calendar.YEAR);
        yearPicker.setOnSelectListener(this);
        loadData();
    }

    private void loadData() {
        yearPicker.setData(PickerDataUtil.getYearList(year));
        yearPicker.select(PickerDataUtil.formatYear(year), false);
    }

    @Override
    public void onSelect(PickerView view, int position, String text) {
        int y = PickerDataUtil.parseYear(text);
        // A negative parse result is ignored, so the previously held year stays selected for the
        // confirm click.
        if (y >= 0) {
            year = y;
        }
    }

    public void setPickerListener(TimeListener listener) {
        this.listener = listener;
    }

    /**
     * Only the year of the given time is kept. The whole list is rebuilt around it, not just the
     * selection moved.
     */
    public void setTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        year = calendar.get(Calendar.YEAR);
        loadData();
    }
}
