/*
 * Connects a StringPicker to its views. The PickerView and the confirm_tv TextView are found by id
 * and stored in the target, and confirm_tv clicks go to the target's no-argument confirm through a
 * debouncing listener.
 */
package com.belrebex.hejia.widget.timepicker;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.hejia.R;

public class StringPicker_ViewBinding implements Unbinder {
  private StringPicker target;

  private View confirmTvView;

  public StringPicker_ViewBinding(final StringPicker target, View source) {
    this.target = target;

    View view;
    target.pickerView = Utils.findRequiredViewAsType(source, R.id.picker_view, "field 'pickerView'", PickerView.class);
    view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'confirmTv' and method 'confirm'");
    target.confirmTv = Utils.castView(view, R.id.confirm_tv, "field 'confirmTv'", TextView.class);
    confirmTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
  }

  @Override
  public void unbind() {
    StringPicker target = this.target;
    // The target is read and nulled before its fields are cleared, so unbind works only once and a
    // repeat call throws instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pickerView = null;
    target.confirmTv = null;

    confirmTvView.setOnClickListener(null);
    confirmTvView = null;
  }
}
