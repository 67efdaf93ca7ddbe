/*
 * Binds SettingActivity's switch_btn_message field and sends debounced clicks on
 * clear_cache_layout, agent_layout and reset_password_layout to one onViewClicked handler, which
 * switches on the view id. Each row view is kept in its own field so unbind can remove its
 * listener. unbind also clears the switch field and throws if it is called twice.
 */
package com.belrebex.hejia.biz.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.hejia.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View view2131296357;

  private View view2131296297;

  private View view2131296678;

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.switchBtnMessage = Utils.findRequiredViewAsType(source, R.id.switch_btn_message, "field 'switchBtnMessage'", SwitchButton.class);
    // All three rows are wired the same way; if any of these ids is missing from the bound layout,
    // its lookup throws.
    view = Utils.findRequiredView(source, R.id.clear_cache_layout, "method 'onViewClicked'");
    view2131296357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agent_layout, "method 'onViewClicked'");
    view2131296297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_password_layout, "method 'onViewClicked'");
    view2131296678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the binding's own click listeners are removed; the checked-change listener set in
    // onCreate stays on the switch.
    target.switchBtnMessage = null;

    view2131296357.setOnClickListener(null);
    view2131296357 = null;
    view2131296297.setOnClickListener(null);
    view2131296297 = null;
    view2131296678.setOnClickListener(null);
    view2131296678 = null;
  }
}
