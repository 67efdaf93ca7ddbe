/*
 * Binds NetConfigFragment's title text, package list and avatar icon from the source view, and
 * sends avatar clicks to the fragment's no-argument onViewClicked(). A missing or wrongly typed
 * view throws during binding. unbind() can run once: it clears the fields and detaches the
 * listener, and a second call throws.
 */
package com.belrebex.hejia.biz.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.fonticon.FontIcon;
import com.belrebex.hejia.R;

public class NetConfigFragment_ViewBinding implements Unbinder {
  private NetConfigFragment target;

  /**
   * Kept only so unbind() can remove its click listener.
   */
  private View avatarView;

  public NetConfigFragment_ViewBinding(final NetConfigFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.packageList = Utils.findRequiredViewAsType(source, R.id.package_list, "field 'packageList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fi_avatar, "field 'fiAvatar' and method 'onViewClicked'");
    target.fiAvatar = Utils.castView(view, R.id.fi_avatar, "field 'fiAvatar'", FontIcon.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The fragment's handler takes no view argument, unlike MainActivity's
        // onViewClicked(View).
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NetConfigFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled first, so a repeat unbind() hits the exception above.
    this.target = null;

    target.tvTitle = null;
    target.packageList = null;
    target.fiAvatar = null;

    // Detaching the listener releases the captured fragment reference held by the view.
    avatarView.setOnClickListener(null);
    avatarView = null;
  }
}
