/*
 * Wires PrivacyActivity's views for ButterKnife: the constructor fills the activity's web view
 * field and routes clicks on both the agree and not-agree views to the activity's onViewClicked,
 * and unbind later clears these references. The two clicked views are kept in fields only so that
 * unbind can remove their listeners.
 */
package com.belrebex.hejia.biz.login;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.hejia.R;

public class PrivacyActivity_ViewBinding implements Unbinder {
  private PrivacyActivity target;

  private View viewTvNotAgree;

  private View viewTvAgree;

  public PrivacyActivity_ViewBinding(final PrivacyActivity target, View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.tv_not_agree, "method 'onViewClicked'");
    viewTvNotAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agree, "method 'onViewClicked'");
    viewTvAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PrivacyActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;

    viewTvNotAgree.setOnClickListener(null);
    viewTvNotAgree = null;
    viewTvAgree.setOnClickListener(null);
    viewTvAgree = null;
  }
}
