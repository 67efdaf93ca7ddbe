/*
 * ButterKnife binding for ShowImageActivity. The constructor looks up each required view in
 * source, stores it in the activity's fields, and routes debounced clicks on the download and
 * share buttons to the activity's handlers. unbind reverses all of this and may run only once.
 */
package com.belrebex.hejia.biz.photo;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.TitleTopBar;
import com.belrebex.hejia.R;
import com.belrebex.hejia.widget.zoomimage.ZoomableDraweeView;

public class ShowImageActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which doubles as the marker that the bindings are already cleared.
   */
  private ShowImageActivity target;

  /**
   * Kept only so unbind can detach the click listener from this view.
   */
  private View downloadBtnView;

  private View shareBtnView;

  public ShowImageActivity_ViewBinding(final ShowImageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source. The quoted description names the
    // field in that error message.
    target.actionBar = Utils.findRequiredView(source, R.id.action_bar, "field 'actionBar'");
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.show_image_pageview, "field 'mViewPage'", ViewPager.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.show_image_root, "field 'root'", ViewGroup.class);
    target.changeHeaderBtn = Utils.findRequiredView(source, R.id.change_header, "field 'changeHeaderBtn'");
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleTopBar.class);
    target.showGoodsImage = Utils.findRequiredViewAsType(source, R.id.show_goods_image, "field 'showGoodsImage'", ZoomableDraweeView.class);
    view = Utils.findRequiredView(source, R.id.download_btn, "method 'onDownloadBtnClicked'");
    downloadBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDownloadBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_btn, "method 'onShareBtnClicked'");
    shareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareBtnClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ShowImageActivity target = this.target;
    // A second call to unbind fails here instead of silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.mViewPage = null;
    target.root = null;
    target.changeHeaderBtn = null;
    target.titleLayout = null;
    target.showGoodsImage = null;

    // Removing the listeners drops the views' references to the activity through target.
    downloadBtnView.setOnClickListener(null);
    downloadBtnView = null;
    shareBtnView.setOnClickListener(null);
    shareBtnView = null;
  }
}
