/*
 * Full-screen picture viewer. The static starters put a PictureVo list into the intent, and
 * onCreate reads it back. A non-empty list is paged through a ViewPager backed by
 * ShowImageAdapter; otherwise the single zoomable view is shown instead. With type 3 the screen
 * becomes an avatar editor: its change button opens the photo picker, onActivityResult turns the
 * picked file into a crop request and the crop result into an upload, and a finished upload closes
 * the screen. Any other type shows the action bar, whose download and share buttons act on the
 * adapter's current fragment.
 */
package com.belrebex.hejia.biz.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.share.ShareManager;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.component.util.FileCleaner;
import com.belrebex.component.util.UriUtils;
import com.belrebex.component.widget.TitleTopBar;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.interact.model.PictureVo;
import com.belrebex.hejia.biz.photo.adapter.ShowImageAdapter;
import com.belrebex.hejia.biz.photo.fragment.ShowImageFragment;
import com.belrebex.hejia.biz.timeflow.task.TaskManager;
import com.belrebex.hejia.utils.CameraHelper;
import com.belrebex.hejia.utils.PictureUploader;
import com.belrebex.hejia.widget.dialog.ShareDialog;
import com.belrebex.hejia.widget.zoomimage.ZoomableDraweeView;

import java.io.File;
import java.util.ArrayList;

public class ShowImageActivity extends AppBaseActivity implements ViewPager.OnPageChangeListener {
  @BindView(R.id.action_bar)
  View actionBar;
  @BindView(R.id.change_header)
  View changeHeaderBtn;
  @BindView(R.id.show_image_pageview)
  ViewPager mViewPage;
  @BindView(R.id.show_image_root)
  ViewGroup root;
  @BindView(R.id.title_layout)
  TitleTopBar titleLayout;
  @BindView(R.id.show_goods_image)
  ZoomableDraweeView showGoodsImage;
  /**
   * Stays null when the intent carries an empty list, which is why the download and share handlers
   * check it before use.
   */
  private ShowImageAdapter adapter;

  /**
   * Crop output target. It is set when the picker result (request 123) arrives and is read and
   * cleared when the crop result (request 13333) arrives, so the two results must come in that
   * order.
   */
  private Uri photoUri;
  private boolean hasAvatar;

  /**
   * The initial 1 is overwritten in onDeleteFinished by the "position" extra, which defaults to 0.
   */
  private int currentPosition = 1;

  private ArrayList<PictureVo> images;

  /**
   * The position is a zero-based index passed straight to setCurrentItem. The title adds one, so
   * position 0 in a list of 5 reads "1/5".
   */
  public static void startAtPosition(Context context, ArrayList<PictureVo> imageUrlList,
      int position) {
    Intent intent = new Intent(context, ShowImageActivity.class);
    intent.putParcelableArrayListExtra("urls", imageUrlList);
    intent.putExtra("position", position);
    context.startActivity(intent);
  }

  /**
   * Type 3 switches the screen to avatar mode. No position is passed, so the pager opens at index
   * 0.
   */
  public static void startForAvatar(Context context, ArrayList<PictureVo> imageUrlList,
      boolean hasAvatar) {
    Intent intent = new Intent(context, ShowImageActivity.class);
    intent.putExtra("type", 3);
    intent.putExtra("urls", imageUrlList);
    intent.putExtra("hasAvatar", hasAvatar);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // All view setup runs from here, after the base class has created the activity.
    onDeleteFinished();
  }

  private void onDeleteFinished() {
    int type = getIntent().getIntExtra("type", 0);
    currentPosition = getIntent().getIntExtra("position", 0);
    CommonUtils.applyStatusBarStyle(this, getResources().getColor(R.color.c_black));

    // The same "urls" key is written by both starters, so both paths read their list here.
    images = getIntent().getParcelableArrayListExtra("urls");
    if (CollectionUtils.isNotEmpty(images)) {
      showGoodsImage.setVisibility(View.GONE);
      mViewPage.setVisibility(View.VISIBLE);
      adapter = new ShowImageAdapter(getSupportFragmentManager(), images);
      mViewPage.setAdapter(adapter);
      mViewPage.setCurrentItem(currentPosition);
      mViewPage.addOnPageChangeListener(this);
      // The first counter shown, e.g. "3/10" for position 2 of ten pictures.
      titleLayout.setTitle((currentPosition + 1) + "/" + images.size());
    } else {
      showGoodsImage.setVisibility(View.VISIBLE);
      mViewPage.setVisibility(View.GONE);
    }


    // type 3: viewing the user's avatar
    if (type == 3) {
      // In avatar mode the page counter title set above is replaced by a fixed title.
      titleLayout.setTitle(R.string.edit_avatar);
      hasAvatar = getIntent().getBooleanExtra("hasAvatar", false);

      changeHeaderBtn.setVisibility(View.VISIBLE);
      // The debouncing listener drops rapid repeat taps, so the picker dialog is not opened twice.
      changeHeaderBtn.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          PictureUploader.showPhotoPickerDialog(ShowImageActivity.this);
        }
      });

    } else {
      // Only non-avatar viewing exposes the action bar with the download and share buttons.
      actionBar.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
    } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
    }
  }

  /**
   * The upload flow reports through this callback. A successful upload closes the viewer, messages
   * are shown as toasts, and onFinished hides the loading indicator.
   */
  private PictureUploader.UploadCallback pickCallback = new PictureUploader.UploadCallback() {
    @Override
    public void onUploaded(Uri uri) {
      finish();
    }

    @Override
    public void onMessage(String info) {
      showToastMessage(info);
    }

    @Override
    public void onFinished() {
      dismissLoading();
    }
  };

  /**
   * Results with any code other than RESULT_OK are ignored, so a cancelled crop leaves photoUri as
   * it was.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == 13333) {
        // cropped picture is ready: upload it
        if (photoUri != null) {
          String uriPath = UriUtils.getPathFromUri(this, photoUri);
          if (uriPath != null) {
            PictureUploader.uploadFile(this, uriPath, pickCallback);
          }
          // Cleared after use so a later 13333 result cannot upload the same file again.
          photoUri = null;
        }
      }else if (requestCode == 123) {
            // Only the first returned path is used, even if the picker returns several.
            String[] bitmapUrls = data.getStringArrayExtra("bitmapUrls");
            Uri sourceUri = Uri.fromFile(new File(bitmapUrls[0]));
            // A fresh temp file becomes the crop destination and is remembered for the 13333
            // result that follows.
            photoUri = Uri.fromFile(FileCleaner.createTempFile(this));
            CameraHelper.cropImage(this, sourceUri, photoUri);
      }
    }

  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    // Stores the one-based number for display, so selecting index 4 of 10 shows "5/10".
    currentPosition = position + 1;
    titleLayout.setTitle((currentPosition) + "/" + images.size());
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  /**
   * Downloads the picture on the visible page by its pId. It does nothing when there is no adapter
   * or the pager has not yet reported a primary fragment.
   */
  @OnClick(R.id.download_btn) public void onDownloadBtnClicked() {
    if (adapter == null) {
      return;
    }
    ShowImageFragment fragment = adapter.getCurrentFragment();
    if (fragment == null) {
      return;
    }
    long pId = fragment.getPId();
    TaskManager.getInstance().enqueueDownload(pId);
    showToastResId(R.string.download_image);
  }

  @OnClick(R.id.share_btn) public void onShareBtnClicked() {
    isTranslucentOrFloating();
  }

  /**
   * Opens the share dialog. The image path is resolved only when an item is tapped, so the file
   * copy happens only for an actual share. The boolean passed to shareImage separates the two
   * share targets, and items with any other nameId do nothing.
   */
  private void isTranslucentOrFloating() {

    new ShareDialog(this, new ShareDialog.ShareListener() {
      @Override public void onItemClick(ShareDialog.ShareItem item) {
        if (adapter == null) {
          return;
        }
        ShowImageFragment fragment = adapter.getCurrentFragment();
        if (fragment == null) {
          return;
        }
        String path = fragment.getLocalImagePath();
        // An empty path means the picture is neither a local file nor in Fresco's disk cache yet.
        if (TextUtils.isEmpty(path)) {
          showToastResId(R.string.share_error_tip);
          return;
        }
        switch (item.nameId) {
          case R.string.share_moment:
            ShareManager.getInstance().shareImage(ShowImageActivity.this, false, path);
            break;
          case R.string.share_wechat:
            ShareManager.getInstance().shareImage(ShowImageActivity.this, true, path);
            break;
        }
      }

      @Override public void onItemCancel() {

      }
    }).show();
  }

  @Override public int getLayoutId() {
    return R.layout.layout_show_image;
  }

}
