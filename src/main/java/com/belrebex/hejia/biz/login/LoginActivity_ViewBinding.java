/*
 * Binds LoginActivity's annotated fields to views in a given layout and routes clicks on six views
 * to LoginActivity.onViewClicked. The constructor looks up each required view by id and casts it
 * to the field's type. For clickable views it also installs a DebouncingOnClickListener and keeps
 * the view in a private field. unbind reverses this: it nulls every bound field on the activity
 * and removes the listeners through the kept views, so it may run only once per binding.
 */
package com.belrebex.hejia.biz.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.fonticon.FontIcon;
import com.belrebex.hejia.R;
import com.belrebex.hejia.widget.CustomizedButton;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept only so unbind can remove the click listener; the same holds for the other view fields
   * below.
   */
  private View viewGetCheckcode;

  private View viewLoginBtn;

  private View viewPasswordLogin;

  private View viewShowPassword;

  private View viewRightIv;

  private View viewLoginBtnAuto;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with this description when the id is missing or the view has
    // another type, so layout ids and field types must stay in step.
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    target.editCheckCode = Utils.findRequiredViewAsType(source, R.id.edit_check_code, "field 'editCheckCode'", EditText.class);
    // The description names both the field and onViewClicked, so a failure message points at
    // everything that depends on this view.
    view = Utils.findRequiredView(source, R.id.get_checkcode, "field 'getCheckcode' and method 'onViewClicked'");
    target.getCheckcode = Utils.castView(view, R.id.get_checkcode, "field 'getCheckcode'", TextView.class);
    viewGetCheckcode = view;
    // Debounced, so a burst of taps on the same view is not delivered to onViewClicked over and
    // over.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onViewClicked'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", CustomizedButton.class);
    viewLoginBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loginBg = Utils.findRequiredViewAsType(source, R.id.login_bg, "field 'loginBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.password_login, "field 'passwordLogin' and method 'onViewClicked'");
    target.passwordLogin = Utils.castView(view, R.id.password_login, "field 'passwordLogin'", TextView.class);
    viewPasswordLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.show_password, "field 'showPassword' and method 'onViewClicked'");
    target.showPassword = Utils.castView(view, R.id.show_password, "field 'showPassword'", FontIcon.class);
    viewShowPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleView = Utils.findRequiredView(source, R.id.title_view, "field 'titleView'");
    view = Utils.findRequiredView(source, R.id.right_iv, "field 'rightIv' and method 'onViewClicked'");
    target.rightIv = Utils.castView(view, R.id.right_iv, "field 'rightIv'", ImageView.class);
    viewRightIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    // login_btn_auto has a click handler but no field on the activity, so only its listener is
    // bound.
    view = Utils.findRequiredView(source, R.id.login_btn_auto, "method 'onViewClicked'");
    viewLoginBtnAuto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws instead of silently doing nothing, because the first call cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPhone = null;
    target.editCheckCode = null;
    target.getCheckcode = null;
    target.loginBtn = null;
    target.loginBg = null;
    target.passwordLogin = null;
    target.editPassword = null;
    target.showPassword = null;
    target.titleView = null;
    target.rightIv = null;
    target.rootLayout = null;

    // Removing the listeners drops the references the views hold back to the activity through the
    // anonymous listeners.
    viewGetCheckcode.setOnClickListener(null);
    viewGetCheckcode = null;
    viewLoginBtn.setOnClickListener(null);
    viewLoginBtn = null;
    viewPasswordLogin.setOnClickListener(null);
    viewPasswordLogin = null;
    viewShowPassword.setOnClickListener(null);
    viewShowPassword = null;
    viewRightIv.setOnClickListener(null);
    viewRightIv = null;
    viewLoginBtnAuto.setOnClickListener(null);
    viewLoginBtnAuto = null;
  }
}
