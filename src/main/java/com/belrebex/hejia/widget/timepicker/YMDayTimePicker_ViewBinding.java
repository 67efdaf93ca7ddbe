/*
 * Binds YMDayTimePicker's four picker columns and confirm label from an inflated view tree and
 * forwards each debounced confirm tap, with the tapped view, to confirm(View). unbind clears every
 * bound field, removes the click listener and can be called once; a second call throws
 * IllegalStateException.
 */
package com.belrebex.hejia.widget.timepicker;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.hejia.R;

public class YMDayTimePicker_ViewBinding implements Unbinder {
  private YMDayTimePicker target;

  private View confirmView;

  public YMDayTimePicker_ViewBinding(final YMDayTimePicker target, View source) {
    this.target = target;

    View view;
    target.yearMonthPickview = Utils.findRequiredViewAsType(source, R.id.year_month_pickview, "field 'yearMonthPickview'", PickerView.class);
    target.dayPickview = Utils.findRequiredViewAsType(source, R.id.day_pickview, "field 'dayPickview'", PickerView.class);
    target.hourPickview = Utils.findRequiredViewAsType(source, R.id.hour_pickview, "field 'hourPickview'", PickerView.class);
    target.minutePickview = Utils.findRequiredViewAsType(source, R.id.minute_pickview, "field 'minutePickview'", PickerView.class);
    // The confirm view is looked up once and used both as the confirmTv field and as the click
    // target; it is also kept in confirmView so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'confirmTv' and method 'confirm'");
    target.confirmTv = Utils.castView(view, R.id.confirm_tv, "field 'confirmTv'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm(p0);
      }
    });
  }

  @Override
  public void unbind() {
    YMDayTimePicker target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yearMonthPickview = null;
    target.dayPickview = null;
    target.hourPickview = null;
    target.minutePickview = null;
    target.confirmTv = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
