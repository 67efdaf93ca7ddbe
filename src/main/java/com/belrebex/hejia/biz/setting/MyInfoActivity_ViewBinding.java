/*
 * Binds MyInfoActivity's tv_mobile and tv_nickname fields and sends debounced clicks on
 * avatar_layout and nickname_layout to onViewClicked. It keeps both row views so unbind can remove
 * their listeners; unbind also nulls the fields and throws on a second call.
 */
package com.belrebex.hejia.biz.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.hejia.R;

public class MyInfoActivity_ViewBinding implements Unbinder {
  private MyInfoActivity target;

  private View view2131296311;

  private View view2131296613;

  public MyInfoActivity_ViewBinding(final MyInfoActivity target, View source) {
    this.target = target;

    View view;
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    // The clicked view is passed through, because onViewClicked switches on its id to choose
    // between the avatar and nickname actions.
    view = Utils.findRequiredView(source, R.id.avatar_layout, "method 'onViewClicked'");
    view2131296311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nickname_layout, "method 'onViewClicked'");
    view2131296613 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the check above.
    this.target = null;

    target.tvMobile = null;
    target.tvNickname = null;

    view2131296311.setOnClickListener(null);
    view2131296311 = null;
    view2131296613.setOnClickListener(null);
    view2131296613 = null;
  }
}
