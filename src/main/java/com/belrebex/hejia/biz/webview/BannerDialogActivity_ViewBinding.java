/*
 * Connects BannerDialogActivity's image field and its three clickable views to the inflated
 * layout. Each view gets its own debounced listener that forwards the clicked view to onClick,
 * where the view id picks the action. unbind detaches all three listeners, clears the image field,
 * and may run only once.
 */
package com.belrebex.hejia.biz.webview;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.hejia.R;

public class BannerDialogActivity_ViewBinding implements Unbinder {
  private BannerDialogActivity target;

  private View viewIntroImage;

  private View viewCloseBtn;

  private View viewRootLayout;

  public BannerDialogActivity_ViewBinding(final BannerDialogActivity target, View source) {
    this.target = target;

    View view;
    // The image view is both a field and a click target, so it is looked up once and then
    // type-checked by castView.
    view = Utils.findRequiredView(source, R.id.intro_image_view, "field 'introImageView' and method 'onClick'");
    target.introImageView = Utils.castView(view, R.id.intro_image_view, "field 'introImageView'", SimpleDraweeView.class);
    viewIntroImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onClick'");
    viewCloseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The root layout is bound only as a click target, and onClick has no case for it.
    view = Utils.findRequiredView(source, R.id.root_layout, "method 'onClick'");
    viewRootLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BannerDialogActivity target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.introImageView = null;

    viewIntroImage.setOnClickListener(null);
    viewIntroImage = null;
    viewCloseBtn.setOnClickListener(null);
    viewCloseBtn = null;
    viewRootLayout.setOnClickListener(null);
    viewRootLayout = null;
  }
}
