/*
 * Connects AboutActivity's annotated fields and click handler to views in the source layout. The
 * constructor looks up tv_version, upgrade_dot and upgrade_fi. It also routes upgrade_layout and
 * protocol_layout to onViewClicked through debouncing listeners, and keeps both row views so
 * unbind can detach them. unbind clears the target's fields and both listeners.
 */
package com.belrebex.hejia.biz.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.fonticon.FontIcon;
import com.belrebex.hejia.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View view2131296901;

  private View view2131296656;

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.upgradeDot = Utils.findRequiredView(source, R.id.upgrade_dot, "field 'upgradeDot'");
    target.upgradeFi = Utils.findRequiredViewAsType(source, R.id.upgrade_fi, "field 'upgradeFi'", FontIcon.class);
    // Both rows share one handler, and onViewClicked tells them apart by view id. A required
    // lookup throws if the id is missing from the layout, using the given description in its
    // message.
    view = Utils.findRequiredView(source, R.id.upgrade_layout, "method 'onViewClicked'");
    view2131296901 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.protocol_layout, "method 'onViewClicked'");
    view2131296656 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // The first call sets target to null, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
    target.upgradeDot = null;
    target.upgradeFi = null;

    view2131296901.setOnClickListener(null);
    view2131296901 = null;
    view2131296656.setOnClickListener(null);
    view2131296656 = null;
  }
}
