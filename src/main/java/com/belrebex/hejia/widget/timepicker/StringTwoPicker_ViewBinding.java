/*
 * Binds StringTwoPicker's two picker columns and confirm label from an inflated view tree and
 * routes debounced confirm taps to its confirm method. unbind clears those fields and the click
 * listener and may run only once; a second call throws IllegalStateException.
 */
package com.belrebex.hejia.widget.timepicker;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.hejia.R;

public class StringTwoPicker_ViewBinding implements Unbinder {
  private StringTwoPicker target;

  private View confirmView;

  public StringTwoPicker_ViewBinding(final StringTwoPicker target, View source) {
    this.target = target;

    View view;
    target.picker1View = Utils.findRequiredViewAsType(source, R.id.picker1_view, "field 'picker1View'", PickerView.class);
    target.picker2View = Utils.findRequiredViewAsType(source, R.id.picker2_view, "field 'picker2View'", PickerView.class);
    // The confirm view is kept in its own field so unbind can remove its listener after the
    // target's fields are cleared.
    view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'confirmTv' and method 'confirm'");
    target.confirmTv = Utils.castView(view, R.id.confirm_tv, "field 'confirmTv'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  public void unbind() {
    StringTwoPicker target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picker1View = null;
    target.picker2View = null;
    target.confirmTv = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
