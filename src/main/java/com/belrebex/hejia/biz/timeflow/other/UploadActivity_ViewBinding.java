/*
 * Connects UploadActivity to its layout: it finds each view by id in the source view, assigns it
 * to the matching activity field, and routes clicks on the take-photo, select-photo and close
 * views to onViewClicked. unbind() reverses this, clearing the fields, removing the click
 * listeners and dropping the target.
 */
package com.belrebex.hejia.biz.timeflow.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.fonticon.FontIcon;
import com.belrebex.hejia.R;

public class UploadActivity_ViewBinding implements Unbinder {
  private UploadActivity target;

  /**
   * The clickable views are kept here only so unbind() can remove their listeners.
   */
  private View takePhotoBtnView;

  private View selectPhotoBtnView;

  private View closeBtnView;

  /**
   * Each findRequiredView call throws if the id is missing from the layout, so the layout must
   * contain all five ids.
   */
  public UploadActivity_ViewBinding(final UploadActivity target, View source) {
    this.target = target;

    View view;
    target.dialogBg = Utils.findRequiredViewAsType(source, R.id.dialog_bg, "field 'dialogBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.take_photo_btn, "field 'takePhotoBtn' and method 'onViewClicked'");
    target.takePhotoBtn = Utils.castView(view, R.id.take_photo_btn, "field 'takePhotoBtn'", LinearLayout.class);
    takePhotoBtnView = view;
    // The debouncing listener suppresses rapid repeated clicks before onViewClicked runs, so a
    // double tap does not launch the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_photo_btn, "field 'selectPhotoBtn' and method 'onViewClicked'");
    target.selectPhotoBtn = Utils.castView(view, R.id.select_photo_btn, "field 'selectPhotoBtn'", LinearLayout.class);
    selectPhotoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onViewClicked'");
    target.closeBtn = Utils.castView(view, R.id.close_btn, "field 'closeBtn'", FontIcon.class);
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound as required even though onViewClicked never reads it.
    target.view = Utils.findRequiredViewAsType(source, R.id.view, "field 'view'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UploadActivity target = this.target;
    // The target is cleared first, so a second unbind() fails here instead of touching views that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogBg = null;
    target.takePhotoBtn = null;
    target.selectPhotoBtn = null;
    target.closeBtn = null;
    target.view = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reference it.
    takePhotoBtnView.setOnClickListener(null);
    takePhotoBtnView = null;
    selectPhotoBtnView.setOnClickListener(null);
    selectPhotoBtnView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
