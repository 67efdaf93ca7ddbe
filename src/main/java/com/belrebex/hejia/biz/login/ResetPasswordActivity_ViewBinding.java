/*
 * Binds ResetPasswordActivity's four view fields for ButterKnife and sends clicks on the get-code
 * view and the right_tv view to the activity's onViewClicked, which picks the action by view id.
 * unbind nulls every field, removes both listeners, and throws if the bindings were already
 * cleared.
 */
package com.belrebex.hejia.biz.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.hejia.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  private ResetPasswordActivity target;

  private View viewGetCheckcode;

  private View viewRightTv;

  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.editCheckCode = Utils.findRequiredViewAsType(source, R.id.edit_check_code, "field 'editCheckCode'", EditText.class);
    // The get-code view is both a field and a click target. It is looked up once, cast to TextView
    // for the field, and kept in viewGetCheckcode so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.get_checkcode, "field 'getCheckcode' and method 'onViewClicked'");
    target.getCheckcode = Utils.castView(view, R.id.get_checkcode, "field 'getCheckcode'", TextView.class);
    viewGetCheckcode = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, which limits
    // duplicate code or reset requests from rapid taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    target.editPassword2 = Utils.findRequiredViewAsType(source, R.id.edit_password2, "field 'editPassword2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.right_tv, "method 'onViewClicked'");
    viewRightTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ResetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editCheckCode = null;
    target.getCheckcode = null;
    target.editPassword = null;
    target.editPassword2 = null;

    viewGetCheckcode.setOnClickListener(null);
    viewGetCheckcode = null;
    viewRightTv.setOnClickListener(null);
    viewRightTv = null;
  }
}
