/*
 * Binds ChooseType's views and click handler. The constructor looks up pvType and the confirm text
 * in source, failing when either id is missing or has the wrong type, and wires a debounced click
 * to confirm(). unbind reverses this once.
 */
package com.belrebex.hejia.widget.timepicker;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.hejia.R;

public class ChooseType_ViewBinding implements Unbinder {
  private ChooseType target;

  private View confirmView;

  public ChooseType_ViewBinding(final ChooseType target, View source) {
    this.target = target;

    View view;
    target.pvType = Utils.findRequiredViewAsType(source, R.id.pvType, "field 'pvType'", PickerView.class);
    view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'btnConfirm' and method 'confirm'");
    target.btnConfirm = Utils.castView(view, R.id.confirm_tv, "field 'btnConfirm'", TextView.class);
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
    ChooseType target = this.target;
    // A second unbind throws, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pvType = null;
    target.btnConfirm = null;

    // Removing the listener drops the click handler's reference to the target.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
