/*
 * Deprecated three-column picker for month-day, hour and minute that reports a single long time
 * through TimeListener. Selections are kept as formatted text (dateText, hourText, minuteText)
 * plus a numeric year and month, and getTimeText parses that text back into numbers for
 * DateUtils.getTimeInMillis. Each column's rows come from a ColumnDataLoader, and the set methods
 * move each loader's selected index to match. confirm optionally checks the result according to
 * mode and checkValid before hiding the view and notifying the listener.
 */
package com.belrebex.hejia.widget.timepicker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.hejia.R;
import com.belrebex.hejia.utils.DateUtils;

import java.util.Calendar;

@Deprecated
public class TimePicker extends RelativeLayout implements PickerView.OnSelectListener {
    private final static String TAG = "TimePicker";

    PickerView pickerDate;
    PickerView pickerHour;
    PickerView pickerMinute;
    TextView confirmTextView;

    /**
     * Date text is two-digit month, the month string, two-digit day, the day string; getTimeText
     * reads fixed positions from it, so the two-digit padding must be kept.
     */
    private String dateText;
    private String hourText;
    private String minuteText;

    /**
     * Year is tracked separately because the date column shows only month and day; onSelect
     * adjusts it when the month wraps between December and January.
     */
    private int year = -1;
    /**
     * Month of the current date selection, 1-based (January is 1), used to detect the year wrap.
     */
    private int month;

    private ColumnDataLoader dateHelper;
    private ColumnDataLoader hourHelper;
    private ColumnDataLoader minuteHelper;

    /**
     * Mode 3 hides the hour and minute columns and, in confirm, accepts any date
     * DateUtils.isValidDate approves; mode 1 moves an outdated time forward instead of blocking
     * it.
     */
    private int mode = 0;
    private Context context;
    private boolean checkValid = false;

    private TimeListener pickerListener;

    public TimePicker(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public void setType(int mode) {
        this.mode = mode;
        if (mode == 3) {
            pickerHour.setVisibility(GONE);
            pickerMinute.setVisibility(GONE);
        } else {
            pickerHour.setVisibility(VISIBLE);
            pickerMinute.setVisibility(VISIBLE);
        }
    }

    public void setPickerListener(TimeListener pickerListener) {
        this.pickerListener = pickerListener;
    }

    private void updateDateText(int m, int d) {
        dateText = String.format("%02d", m)
                + getContext().getString(R.string.month)
                + String.format("%02d", d)
                + getContext().getString(R.string.day);
    }

    /**
     * Parses a time string with DateUtils, moves every column's selection to it and then reloads
     * each loader's rows, so loadData runs only after all selected indices are set.
     */
    public void setTimeForVote(String timeStr) {
        long millis = DateUtils.parseTime(timeStr);
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.setTimeInMillis(millis);
        setYear(cal.get(Calendar.YEAR));
        setDate(cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        setHour(cal.get(Calendar.HOUR_OF_DAY));
        setMinute(cal.get(Calendar.MINUTE));

        dateHelper.loadData();
        hourHelper.loadData();
        minuteHelper.loadData();
    }

    /**
     * m is a 0-based Calendar month. The date column holds every day of the year in one list, so
     * the row index is the sum of the day counts of the earlier months plus d - 1; with counts 31,
     * 28, 31 and m = 2, d = 5 the index is 31 + 28 + 4 = 63.
     */
    public void setDate(int m, int d) {
        month = m + 1;
        updateDateText(m + 1, d);
        int index = 0;
        int[] days = dateHelper.getDayCounts();
        for (int i = 0; i < days.length; i++) {
            if (m == i) {
                index += d - 1;
                break;
            }
            index += days[i];
        }
        dateHelper.setSelectedIndex(index);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MONTH, m);
        calendar.set(Calendar.DAY_OF_MONTH, d);
        Resources res = getContext().getResources();
        String[] weekDays = res.getStringArray(R.array.full_week);


    }

    public void setDateWithCalendar(int m, int d, Calendar calendar) {
        month = m + 1;
        updateDateText(m + 1, d);
        int index = 0;
        int[] days = dateHelper.getDayCounts();
        for (int i = 0; i < days.length; i++) {
            if (m == i) {
                index += d - 1;
                break;
            }
            index += days[i];
        }
        dateHelper.setSelectedIndex(index);

        Resources res = getContext().getResources();
        String[] weekDays = res.getStringArray(R.array.full_week);
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setHour(int hour) {
        hourText = String.format("%02d", hour);
        hourHelper.setSelectedIndex(hour);
    }

    public void setMinute(int minute) {
        minuteText = String.format("%02d", minute);
        minuteHelper.setSelectedIndex(minute);
    }

    /**
     * Replaces all three column loaders before selecting the given time; unlike setTimeForVote it
     * does not call loadData.
     */
    public void setTime(long time) {

        dateHelper = new ColumnDataLoader(pickerDate, 1);
        hourHelper = new ColumnDataLoader(pickerHour, 2);
        minuteHelper = new ColumnDataLoader(pickerMinute, 3);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        setYear(calendar.get(Calendar.YEAR));
        setDateWithCalendar(calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar);
        setHour(calendar.get(Calendar.HOUR_OF_DAY));
        setMinute(calendar.get(Calendar.MINUTE));

    }

    public void setCheckValid(boolean checkValid) {
        this.checkValid = checkValid;
    }


    /**
     * Inflates the layout, creates one loader per column and routes every column's selection and
     * the debounced confirm tap back into this view.
     */
    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.time_picker, this);
        pickerDate = view.findViewById(R.id.pvDate);
        pickerHour = view.findViewById(R.id.pvHour);
        pickerMinute = view.findViewById(R.id.pvMinute);
        confirmTextView = view.findViewById(R.id.confirm_tv);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        dateHelper = new ColumnDataLoader(pickerDate, 1);
        hourHelper = new ColumnDataLoader(pickerHour, 2);
        minuteHelper = new ColumnDataLoader(pickerMinute, 3);

        pickerDate.setOnSelectListener(this);
        pickerHour.setOnSelectListener(this);
        pickerMinute.setOnSelectListener(this);

        confirmTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                confirm();
            }
        });
    }


    //是否只用选择时间
    public void setJsutSelectTimeMode(boolean isjustmode) {
        // Hides or shows the date column together with the view whose id is title.
        if (isjustmode) {
            pickerDate.setVisibility(GONE);
            findViewById(R.id.title).setVisibility(GONE);
        } else {
            pickerDate.setVisibility(VISIBLE);
            findViewById(R.id.title).setVisibility(VISIBLE);
        }

    }

    /**
     * Rebuilds the time from the text fields: month from the first two characters, day from the
     * two characters after the month string. With a one-character month string M, "03"+M+"07"+D
     * gives month index 2 and day 7.
     */
    private long getTimeText() {

        String mstr = context.getResources().getString(R.string.month);
        int monthlength = mstr.length();

        return DateUtils.getTimeInMillis(year, Integer.parseInt(dateText.substring(0, 2)) - 1,
                Integer.parseInt(dateText.substring(monthlength + 2, monthlength + 4)),
                Integer.parseInt(hourText),
                Integer.parseInt(minuteText));
    }

    /**
     * Turns a date-column label into {month, day} with a 1-based month and rewrites dateText in
     * the padded form getTimeText expects. The today label maps to today's date; any other label
     * is split at the month string, so "03"+M+"07"+D gives {3, 7}.
     */
    private int[] parseDateText(String src) {
        String today = getContext().getString(R.string.today);
        if (today.equals(src)) {
            int[] date = new int[2];
            Calendar calendar = DateUtils.getTodayCalendar();
            date[0] = calendar.get(Calendar.MONTH) + 1;
            date[1] = calendar.get(Calendar.DAY_OF_MONTH);
            // for submit
            updateDateText(date[0], date[1]);

            return date;
        } else {
            int[] date = new int[2];
            String[] dateStrs = src.split(context.getResources().getString(R.string.month));
            date[0] = Integer.parseInt(dateStrs[0]);
            date[1] = Integer.parseInt(dateStrs[1].substring(0, 2));
            // for submit
            updateDateText(date[0], date[1]);
            return date;
        }
    }

    @Override
    public void onSelect(PickerView picker, int index, String text) {
        int vid = picker.getId();
        if (vid == R.id.pvDate) {
            int[] md = parseDateText(text);
            boolean monthChange = false;
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            // A jump from January to December or from December to January is taken as crossing a
            // year boundary, so the year moves back or forward by one and the date column is
            // reloaded for that year.
            if (month == 1 && md[0] == 12) {
                year = year - 1;
                calendar.set(Calendar.YEAR, year);
                setYear(year);
                monthChange = true;
            }
            if (month == 12 && md[0] == 1) {
                year = year + 1;
                calendar.set(Calendar.YEAR, year);
                setYear(year);
                monthChange = true;
            }
            calendar.set(Calendar.MONTH, md[0] - 1);
            calendar.set(Calendar.DAY_OF_MONTH, md[1]);
            Resources res = getContext().getResources();
            String[] weekDays = res.getStringArray(R.array.full_week);
            month = md[0];

            if (monthChange) {
                dateHelper.loadYearDays(year, text);
            }
        } else if (vid == R.id.pvHour) {
            hourText = text;
        } else if (vid == R.id.pvMinute) {
            minuteText = text;
        }
        // Any new selection re-enables a confirm label that confirm disabled for an outdated time.
        if (!confirmTextView.isClickable()) {
            confirmTextView.setClickable(true);
            confirmTextView.setTextColor(context.getResources().getColor(R.color.c_brand));
        }
    }

    void confirm() {

        // Without checkValid the selection is reported as is.
        if (!checkValid) {
            setVisibility(GONE);
            if (pickerListener != null) {
                pickerListener.onTimeSelected2(getTimeText());
            }
        } else {
            // In mode 3 a date that passes isValidDate is accepted at once; otherwise it falls
            // through to the outdated check below.
            if (mode == 3) {
                if (DateUtils.isValidDate(getTimeText())) {
                    if (pickerListener != null) {
                        pickerListener.onTimeSelected2(getTimeText());
                    }
                    setVisibility(GONE);
                    return;
                }
            }

            if (DateUtils.isOutdated(Long.valueOf(getTimeText()))) {
                // Mode 1 replaces an outdated time with one a fixed offset after the current time
                // and reports that; other modes keep the view open with the confirm label disabled
                // until a new selection. The toast is shown in both cases.
                if (mode == 1) {
                    setTimeForVote(DateUtils.formatTime(System.currentTimeMillis() + 87000000L));
                    setVisibility(GONE);
                    if (pickerListener != null) {
                        pickerListener.onTimeSelected2(getTimeText());
                    }
                } else {
                    confirmTextView.setClickable(false);
                    confirmTextView.setTextColor(Color.parseColor("#767676"));
                }
                Toast.makeText(context, getResources().getString(R.string.time_outdate), Toast.LENGTH_SHORT).show();
            } else {
                setVisibility(GONE);
                if (pickerListener != null) {
                    pickerListener.onTimeSelected2(getTimeText());
                }
            }
        }

    }

    /**
     * 设置主色调
     * @param colorCode 完整色值，eg #ff67a9
     */
    public void setMainColor(String colorCode) {
        // Null or empty codes are ignored, and a code Color.parseColor rejects leaves all colors
        // unchanged.
        if (!TextUtils.isEmpty(colorCode)) {
            try {
                int color = Color.parseColor(colorCode);
                pickerDate.setLineColor(color);
                pickerHour.setLineColor(color);
                pickerMinute.setLineColor(color);
                confirmTextView.setTextColor(color);
            } catch (Exception e) {
            }
        }
    }
}
