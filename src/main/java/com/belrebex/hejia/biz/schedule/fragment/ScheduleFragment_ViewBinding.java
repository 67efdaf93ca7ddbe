/*
 * Connects the five views of the schedule layout to ScheduleFragment's fields and clears them
 * again on unbind. The instance keeps its target until unbind, and a second unbind throws.
 */
package com.belrebex.hejia.biz.schedule.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.schedule.calander.CalendarHeaderView;

public class ScheduleFragment_ViewBinding implements Unbinder {
  private ScheduleFragment target;

  /**
   * Each lookup is required, so a missing id or a view of the wrong type fails here rather than
   * leaving a null field.
   */
  public ScheduleFragment_ViewBinding(ScheduleFragment target, View source) {
    this.target = target;

    target.mCalendarViewPage = Utils.findRequiredViewAsType(source, R.id.calendar_viewpager, "field 'mCalendarViewPage'", ViewPager.class);
    target.mCalendarHeaderView = Utils.findRequiredViewAsType(source, R.id.calendar_header, "field 'mCalendarHeaderView'", CalendarHeaderView.class);
    target.mCalendarContentLayout = Utils.findRequiredViewAsType(source, R.id.calendar_content_layout, "field 'mCalendarContentLayout'", LinearLayout.class);
    target.mScheduleView = Utils.findRequiredViewAsType(source, R.id.rv_schedule, "field 'mScheduleView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_layout, "field 'mEmptyView'");
  }

  @Override
  public void unbind() {
    // Target is read and then cleared, so unbind works once; a second call finds null and throws.
    ScheduleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCalendarViewPage = null;
    target.mCalendarHeaderView = null;
    target.mCalendarContentLayout = null;
    target.mScheduleView = null;
    target.mEmptyView = null;
  }
}
