/*
 * Wires UpgradeActivity's view fields and its download click to the inflated layout, and undoes
 * that on unbind. The constructor fills the four view fields and hooks one debounced listener that
 * calls downloadAndInstall; unbind nulls them all and may run only once.
 */
package com.belrebex.hejia.biz.upgrade;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.fonticon.FontIcon;
import com.belrebex.hejia.R;

public class UpgradeActivity_ViewBinding implements Unbinder {
  private UpgradeActivity target;

  private View viewUpgradeDownload;

  public UpgradeActivity_ViewBinding(final UpgradeActivity target, View source) {
    this.target = target;

    View view;
    // Throws an exception naming the field if the id is missing or the view has the wrong type.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvNewVersion, "field 'tvVersion'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvUpgradeContent, "field 'tvContent'", TextView.class);
    target.fiDownload = Utils.findRequiredViewAsType(source, R.id.fi_download, "field 'fiDownload'", FontIcon.class);
    target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tvDownload'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_upgrade_download, "method 'downloadAndInstall'");
    viewUpgradeDownload = view;
    // The debouncing listener drops taps that follow too quickly on one another, so a burst of
    // taps makes one downloadAndInstall call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadAndInstall();
      }
    });
  }

  @Override
  public void unbind() {
    UpgradeActivity target = this.target;
    // A second unbind throws, since the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
    target.tvContent = null;
    target.fiDownload = null;
    target.tvDownload = null;

    viewUpgradeDownload.setOnClickListener(null);
    viewUpgradeDownload = null;
  }
}
