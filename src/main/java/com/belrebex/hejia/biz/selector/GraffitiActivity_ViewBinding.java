/*
 * Wires GraffitiActivity's bound fields and click handlers to its layout and removes them again on
 * unbind. The constructor looks up each required view by id and casts it where the field has a
 * narrower type. It then attaches debouncing click listeners that forward to onColorSelected,
 * graffitiRevoke or finish(View). The clicked views are also kept in private fields, so unbind can
 * remove their listeners after clearing the activity's fields.
 */
package com.belrebex.hejia.biz.selector;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.hejia.R;

public class GraffitiActivity_ViewBinding implements Unbinder {
  private GraffitiActivity target;

  /**
   * Kept only so unbind can detach the listeners. The finish button has no activity field, so
   * viewTxtFinish is its only reference here.
   */
  private View viewRlColor1;
  private View viewRlColor2;
  private View viewRlColor3;
  private View viewRlColor4;
  private View viewTxtRevoke;
  private View viewTxtFinish;

  public GraffitiActivity_ViewBinding(GraffitiActivity target, View source) {
    this.target = target;

    target.mTiTleLayout = Utils.findRequiredView(source, R.id.title_layout, "field 'mTiTleLayout'");
    target.mBottomView = Utils.findRequiredViewAsType(source, R.id.show_album_bottom, "field 'mBottomView'", RelativeLayout.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.frame_container, "field 'mContainer'", FrameLayout.class);
    target.mViewColor1 = Utils.findRequiredView(source, R.id.view_color_1, "field 'mViewColor1'");
    // The lookup message names both the field and the method, so a missing view reports everything
    // that depends on it.
    viewRlColor1 = Utils.findRequiredView(source, R.id.rl_color_1, "field 'mRlColor1' and method 'onColorSelected'");
    target.mRlColor1 = Utils.castView(viewRlColor1, R.id.rl_color_1, "field 'mRlColor1'", RelativeLayout.class);
    // ButterKnife's DebouncingOnClickListener drops further clicks on any such listener until the
    // next frame is posted, so a double tap within one frame reaches the handler once.
    viewRlColor1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onColorSelected(p0);
      }
    });
    target.mViewColor2 = Utils.findRequiredView(source, R.id.view_color_2, "field 'mViewColor2'");
    viewRlColor2 = Utils.findRequiredView(source, R.id.rl_color_2, "field 'mRlColor2' and method 'onColorSelected'");
    target.mRlColor2 = Utils.castView(viewRlColor2, R.id.rl_color_2, "field 'mRlColor2'", RelativeLayout.class);
    viewRlColor2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onColorSelected(p0);
      }
    });
    target.mViewColor3 = Utils.findRequiredView(source, R.id.view_color_3, "field 'mViewColor3'");
    viewRlColor3 = Utils.findRequiredView(source, R.id.rl_color_3, "field 'mRlColor3' and method 'onColorSelected'");
    target.mRlColor3 = Utils.castView(viewRlColor3, R.id.rl_color_3, "field 'mRlColor3'", RelativeLayout.class);
    viewRlColor3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onColorSelected(p0);
      }
    });
    target.mViewColor4 = Utils.findRequiredView(source, R.id.view_color_4, "field 'mViewColor4'");
    viewRlColor4 = Utils.findRequiredView(source, R.id.rl_color_4, "field 'mRlColor4' and method 'onColorSelected'");
    target.mRlColor4 = Utils.castView(viewRlColor4, R.id.rl_color_4, "field 'mRlColor4'", RelativeLayout.class);
    viewRlColor4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onColorSelected(p0);
      }
    });
    viewTxtRevoke = Utils.findRequiredView(source, R.id.txt_revoke, "field 'mTxtRevoke' and method 'graffitiRevoke'");
    target.mTxtRevoke = Utils.castView(viewTxtRevoke, R.id.txt_revoke, "field 'mTxtRevoke'", TextView.class);
    viewTxtRevoke.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.graffitiRevoke(p0);
      }
    });
    // Bound by method only: the finish button is never stored on the activity.
    viewTxtFinish = Utils.findRequiredView(source, R.id.txt_finish, "method 'finish'");
    viewTxtFinish.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finish(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GraffitiActivity target = this.target;
    // Calling unbind twice throws, since the first call drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTiTleLayout = null;
    target.mBottomView = null;
    target.mContainer = null;
    target.mViewColor1 = null;
    target.mRlColor1 = null;
    target.mViewColor2 = null;
    target.mRlColor2 = null;
    target.mViewColor3 = null;
    target.mRlColor3 = null;
    target.mViewColor4 = null;
    target.mRlColor4 = null;
    target.mTxtRevoke = null;

    // The listeners are removed so the views no longer reach back to the activity through the
    // anonymous listener classes.
    viewRlColor1.setOnClickListener(null);
    viewRlColor1 = null;
    viewRlColor2.setOnClickListener(null);
    viewRlColor2 = null;
    viewRlColor3.setOnClickListener(null);
    viewRlColor3 = null;
    viewRlColor4.setOnClickListener(null);
    viewRlColor4 = null;
    viewTxtRevoke.setOnClickListener(null);
    viewTxtRevoke = null;
    viewTxtFinish.setOnClickListener(null);
    viewTxtFinish = null;
  }
}
