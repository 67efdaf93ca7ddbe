/*
 * Connects an MMddPicker to the views in its layout. The constructor finds two PickerView children
 * and the confirm_tv TextView by id and stores them in the target's fields. It also sends
 * confirm_tv clicks to the target's confirm method through a debouncing listener. unbind reverses
 * this once, clearing those fields and the listener; a second call throws.
 */
package com.belrebex.hejia.widget.timepicker;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.hejia.R;

public class MMddPicker_ViewBinding implements Unbinder {
  private MMddPicker target;

  /**
   * Kept apart from the target's field so unbind can still detach the click listener after the
   * target reference has been nulled.
   */
  private View confirmTvView;

  public MMddPicker_ViewBinding(final MMddPicker target, View source) {
    this.target = target;

    View view;
    target.monthPickview = Utils.findRequiredViewAsType(source, R.id.month_pickview, "field 'monthPickview'", PickerView.class);
    target.dayPickview = Utils.findRequiredViewAsType(source, R.id.day_pickview, "field 'dayPickview'", PickerView.class);
    view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'confirmTv' and method 'confirm'");
    target.confirmTv = Utils.castView(view, R.id.confirm_tv, "field 'confirmTv'", TextView.class);
    confirmTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm(v);
      }
    });
  }

  @Override
  public void unbind() {
    MMddPicker target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.monthPickview = null;
    target.dayPickview = null;
    target.confirmTv = null;

    confirmTvView.setOnClickListener(null);
    confirmTvView = null;
  }
}
