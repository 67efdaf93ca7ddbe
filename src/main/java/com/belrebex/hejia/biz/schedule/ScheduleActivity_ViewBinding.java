/*
 * ButterKnife binder for ScheduleActivity. It assigns four views to the activity's fields and
 * attaches debounced click listeners to the today icon and the add button. Each listener calls the
 * matching activity method. unbind clears the fields and detaches both listeners, throwing if the
 * bindings were already cleared.
 */
package com.belrebex.hejia.biz.schedule;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.fonticon.FontIcon;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.schedule.widget.ScheduleFloatActionLayout;

public class ScheduleActivity_ViewBinding implements Unbinder {
  private ScheduleActivity target;

  /**
   * These views are kept here so unbind can remove their click listeners.
   */
  private View fiTodayView;

  private View fabAddView;

  public ScheduleActivity_ViewBinding(final ScheduleActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fi_today, "field 'fiToday' and method 'setBackToToday'");
    // castView fails if fi_today is not a FontIcon.
    target.fiToday = Utils.castView(view, R.id.fi_today, "field 'fiToday'", FontIcon.class);
    fiTodayView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so setBackToToday is not triggered
    // twice by one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setBackToToday();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.floatActionLayout = Utils.findRequiredViewAsType(source, R.id.float_action_layout, "field 'floatActionLayout'", ScheduleFloatActionLayout.class);
    view = Utils.findRequiredView(source, R.id.fab_add, "field 'fabAdd' and method 'add'");
    // fabAdd is declared as a plain View, so no cast is needed.
    target.fabAdd = view;
    fabAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.add();
      }
    });
  }

  @Override
  public void unbind() {
    ScheduleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fiToday = null;
    target.titleTv = null;
    target.floatActionLayout = null;
    target.fabAdd = null;

    // Detaching the listeners stops the views from holding on to the cleared activity.
    fiTodayView.setOnClickListener(null);
    fiTodayView = null;
    fabAddView.setOnClickListener(null);
    fabAddView = null;
  }
}
