/*
 * Supplies one CalendarMonthView per page of a recycling pager, built from a list of MonthInfo,
 * and tracks which view is bound to which position so that outside calls can reach a page already
 * on screen. Requests for a page that has no bound view are kept in fields and applied in getView
 * when that position is next bound: a day to select, today to select, or month data. getView also
 * gives every view the shared cell height and listeners. getMonthHeight derives a page's height
 * from its week count and that same cell height.
 */
package com.belrebex.hejia.biz.schedule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.schedule.calander.CalendarBaseView;
import com.belrebex.hejia.biz.schedule.calander.CalendarMonthView;
import com.belrebex.hejia.biz.schedule.calander.MonthInfo;
import com.belrebex.hejia.biz.schedule.model.MonthData;
import com.belrebex.hejia.utils.DateUtils;
import com.belrebex.hejia.widget.recycleadapter.RecyclingPagerAdapter;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarMonthAdapter extends RecyclingPagerAdapter {
    private Context context;
    private List<MonthInfo> months;
    private CalendarBaseView.OnDateClickListener clickListener;
    private CalendarMonthView.OnPageChangeListener pageChangeListener;


    /**
     * Position to the view currently bound there; getView drops a recycled view's old entry before
     * adding the new one, so a view sits under at most one position.
     */
    private Map<Integer, CalendarMonthView> monthViews;
    /**
     * Shared by setSelectedDay and selectPosition, so the latest call of either decides which
     * position the pending selections in getView apply to.
     */
    private int selectedPosition;
    private Calendar selectedCalendar;
    private boolean selectPending;
    /**
     * At most one entry per position; a later updateMonth for a still-unbound position replaces
     * the earlier data.
     */
    private Map<Integer, MonthData> pendingMonthDatas = new HashMap<Integer, MonthData>();
    /**日历 每一条的高度*/
    private int cellHeight;
    private Calendar today;
    
    public CalendarMonthAdapter(Context context, List<MonthInfo> months, CalendarBaseView.OnDateClickListener clickListener, CalendarMonthView.OnPageChangeListener pageChangeListener) {
        this.context = context;
        this.months = months;
        this.today = DateUtils.getCalendar();
        today.setTimeInMillis(System.currentTimeMillis());
        this.clickListener = clickListener;
        this.pageChangeListener = pageChangeListener;
        monthViews = new HashMap<Integer, CalendarMonthView>();
        // Read once in pixels; every view gets it in getView, and getMonthHeight multiplies by it.
        this.cellHeight = context.getResources().getDimensionPixelSize(R.dimen.calendar_cell_height);
    }

    /**
     * The calendar stays stored even when the view exists now, so the next getView for this
     * position applies it again and only then clears it.
     */
    public void setSelectedDay(int position, Calendar calendar){
       this.selectedCalendar = calendar;
       this.selectedPosition = position;
       if(monthViews.containsKey(position)){
            monthViews.get(position).setSelectedDayByCal(calendar);
       }
    }

    /**
     * The pending flag stays set even when the view exists now, so the next getView for this
     * position calls selectToday once more.
     */
    public void selectPosition(int position){
        selectPending = true;
        this.selectedPosition = position;
        if(monthViews.containsKey(position)){
            monthViews.get(position).selectToday();
        }
    }

    /**
     * Like setSelectedDay: if the position has no bound view yet, the data is kept and applied once
     * in getView.
     */
    public void updateMonth(MonthData monthData, int position){
        if(monthViews.containsKey(position)){
            monthViews.get(position).setMonthData(monthData);
        } else {
            // Each entry is removed in getView, so the data is applied to exactly one binding of
            // that position.
            pendingMonthDatas.put(position, monthData);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup container) {
        CalendarMonthView monthView;
        if(convertView == null){
            monthView = new CalendarMonthView(context);
        }else{
            monthView = (CalendarMonthView)convertView;
        }
        // A recycled view still maps to the page it showed before; dropping that entry stops calls
        // for the old position from reaching a view that now shows another month.
        monthViews.values().remove(monthView);
        monthViews.put(position, monthView);
        // The month is set and refreshed before pending data and selections are applied, so those
        // land on the month now shown.
        monthView.setCal(months.get(position));
        monthView.refresh();
        MonthData pending = pendingMonthDatas.remove(position);
        if(pending != null){
            monthView.setMonthData(pending);
        }
        // Runs only for the position given to selectPosition; clearing the flag keeps later
        // rebinds of that page from selecting today again.
        if(selectPending && this.selectedPosition == position){
            monthView.selectToday();
            selectPending = false;
        }
        // Runs after selectToday, so when both are pending for this position the explicit day is
        // applied last.
        if(selectedCalendar != null && this.selectedPosition == position){
            monthView.setSelectedDayByCal(selectedCalendar);
            selectedCalendar = null;
        }
        monthView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        monthView.setCellHeight(cellHeight);
        monthView.setOnCalendarClickListener(clickListener);
        monthView.setPageChangeListener(pageChangeListener);
        return monthView;
    }

    @Override
    public int getCount() {
        return months.size();
    }

    /**
     * Example: a month spanning 5 weeks with a cell height of 120 px gives 600 px.
     */
    public int getMonthHeight(int position){
        return months.get(position).weekCount * cellHeight;
    }
}
