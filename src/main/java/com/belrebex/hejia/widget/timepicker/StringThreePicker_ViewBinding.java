/*
 * Connects a StringThreePicker to its views. The three PickerView columns and the confirm_tv
 * TextView are found by id and stored in the target's fields, and confirm_tv clicks call the
 * target's confirm through a debouncing listener.
 */
package com.belrebex.hejia.widget.timepicker;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.hejia.R;

public class StringThreePicker_ViewBinding implements Unbinder {
  private StringThreePicker target;

  /**
   * Held here so unbind can remove the click listener after the target reference is cleared.
   */
  private View confirmTvView;

  public StringThreePicker_ViewBinding(final StringThreePicker target, View source) {
    this.target = target;

    View view;
    target.picker1View = Utils.findRequiredViewAsType(source, R.id.picker1_view, "field 'picker1View'", PickerView.class);
    target.picker2View = Utils.findRequiredViewAsType(source, R.id.picker2_view, "field 'picker2View'", PickerView.class);
    target.picker3View = Utils.findRequiredViewAsType(source, R.id.picker3_view, "field 'picker3View'", PickerView.class);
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
    StringThreePicker target = this.target;
    // Reading and nulling the target first makes unbind one-shot: a second call throws
    // IllegalStateException instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picker1View = null;
    target.picker2View = null;
    target.picker3View = null;
    target.confirmTv = null;

    confirmTvView.setOnClickListener(null);
    confirmTvView = null;
  }
}
