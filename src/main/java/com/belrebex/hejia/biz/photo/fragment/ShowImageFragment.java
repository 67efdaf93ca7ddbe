/*
 * Shows one picture in a zoomable Fresco view. onCreateView prefers the local file at path when it
 * exists and otherwise uses url. The same picture also goes into the thumbnail view and is loaded
 * into the zoomable view. When a remote image finishes, loadBigImage asks AlbumManager for a
 * big-photo url built from the four ids and loads it flagged as local, which ends the chain by
 * hiding the progress bar and thumbnail. getLocalImagePath serves sharing by returning the file
 * path or a copy of Fresco's cached file. Tapping the page closes the host activity.
 */
package com.belrebex.hejia.biz.photo.fragment;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.annimon.stream.Optional;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.belrebex.component.MyApplication;
import com.belrebex.component.base.BaseFragment;
import com.belrebex.component.util.FileCleaner;
import com.belrebex.component.util.RxSchedulers;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.timeflow.task.AlbumManager;
import com.belrebex.hejia.server.LoginManager;
import com.belrebex.hejia.widget.zoomimage.ZoomableDraweeView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.UUID;

public class ShowImageFragment extends BaseFragment {
  private String url;
  private String path;
  private ZoomableDraweeView imageView;
  private SimpleDraweeView thumbnailView;

  /**
   * The last uri handed to loadImage. It is replaced by the big-photo url once that arrives, so
   * getLocalImagePath resolves the newest picture.
   */
  private Uri imageUri;
  private ProgressBar progressBar;

  /**
   * The four ids must all be non-zero for loadBigImage to request the big photo.
   */
  private long pId;
  private long homeId;
  private long paId;
  private long puId;

  /**
   * Values travel in the arguments bundle, so a fragment recreated by the system reads them back
   * in onCreate.
   */
  public static ShowImageFragment newInstance(String url, String path, long homeId, long paId,
      long puId, long pId) {
    ShowImageFragment fragment = new ShowImageFragment();
    Bundle bundle = new Bundle();
    bundle.putString("url", url);
    bundle.putString("path", path);
    bundle.putLong("homeId", homeId);
    bundle.putLong("paId", paId);
    bundle.putLong("puId", puId);
    bundle.putLong("pId", pId);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The "" fallbacks apply only when there are no arguments at all. A missing "path" key also
    // yields "" through the default.
    url = getArguments() != null ? getArguments().getString("url") : "";
    path = getArguments() != null ? getArguments().getString("path", "") : "";
    homeId = getArguments().getLong("homeId");
    paId = getArguments().getLong("paId");
    puId = getArguments().getLong("puId");
    pId = getArguments().getLong("pId");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    RelativeLayout layout =
        (RelativeLayout) inflater.inflate(R.layout.item_show_image_layout, container, false);
    imageView = layout.findViewById(R.id.show_goods_image);
    thumbnailView = layout.findViewById(R.id.thumbnail_image);
    progressBar = layout.findViewById(R.id.progressBar);
    progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_image));
    progressBar.setVisibility(View.VISIBLE);
    imageView.setVisibility(View.VISIBLE);

    // With neither a path nor a url, nothing is loaded and the progress bar stays visible.
    if (!TextUtils.isEmpty(path) || !TextUtils.isEmpty(url)) {
      // With only a url, path is "" and new File("").exists() is false, so the url branch is
      // taken.
      File file = new File(path);
      if (file.exists()) {
        imageUri = Uri.fromFile(file);
        thumbnailView.setImageURI(imageUri);
        loadImage(imageUri, true);
      } else {
        imageUri = Uri.parse(url);
        thumbnailView.setImageURI(imageUri);
        loadImage(imageUri, false);
      }
    }

    layout.setOnClickListener(clickListener);
    return layout;
  }

  private void loadBigImage() {
    // A zero id means no big photo can be requested. The spinner and thumbnail are hidden and the
    // image already loaded stays on screen.
    if (homeId == 0 || paId == 0 || puId == 0 || pId == 0) {
      progressBar.setVisibility(View.GONE);
      thumbnailView.setVisibility(View.GONE);
      return;
    }
    compositeDisposable.add(AlbumManager.getInstance()
        .getBigPhotoUrl(homeId, paId, puId, pId)
        .compose(RxSchedulers.ioMain())
        .subscribe(new Consumer<Optional<String>>() {
          @Override
          public void accept(Optional<String> result) throws Exception {
            // An empty Optional leaves the progress bar and thumbnail as they are.
            if (!result.isEmpty()) {
              // For homeId 7, paId 8 and pId 9 the suffix is "&pId=7_8_9_big". puId is used in the
              // request but not in this suffix.
              String url =
                  LoginManager.getInstance().appendAuthParams(result.get()) + "&pId=" + homeId + "_"
                      + paId + "_" + pId + "_" + "big";
              imageUri = Uri.parse(url);
              // Passing true makes the next final image hide the progress bar and thumbnail
              // instead of fetching again, so only one big load follows a remote thumbnail.
              loadImage(imageUri, true);
            }
          }
        }, throwable -> {
          progressBar.setVisibility(View.GONE);
          thumbnailView.setVisibility(View.GONE);
        }));
  }

  /**
   * isLocal decides what happens after the final image is set: true ends the loading chain, false
   * triggers loadBigImage.
   */
  private void loadImage(Uri uri, boolean isLocal) {
    GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
    builder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
    try {
      // setOldController lets Fresco reuse the view's existing controller instead of creating a
      // new one per load.
      PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
          .setUri(uri)
          .setOldController(imageView.getController())
          .setAutoPlayAnimations(true);
      controller.setControllerListener(new ControllerListener() {
        @Override
        public void onSubmit(String id, Object callerContext) {

        }

        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
          // The pipeline delivers ImageInfo objects, so the cast matches what the listener
          // receives.
          ImageInfo info = (ImageInfo) imageInfo;
          setFinalImage(id, info, animatable);
        }

        @Override
        public void onIntermediateImageSet(String id, Object imageInfo) {
          ImageInfo info = (ImageInfo) imageInfo;
          setIntermediateImage(id, info);
        }

        @Override
        public void onIntermediateImageFailed(String id, Throwable throwable) {

        }

        @Override
        public void onFailure(String id, Throwable throwable) {

        }

        @Override
        public void onRelease(String id) {

        }

        public void setIntermediateImage(String id, ImageInfo info) {
        }

        public void setFinalImage(String id, ImageInfo imageInfo, Animatable animatable) {
          // a thumbnail was shown: fetch the full-size picture next
          if (isLocal) {
            progressBar.setVisibility(View.GONE);
            thumbnailView.setVisibility(View.GONE);
          } else {
            loadBigImage();
          }
        }
      });

      AbstractDraweeController controller1 = controller.build();
      // Using the drawable already shown as the placeholder keeps the previous picture,
      // center-cropped, on screen while the next one loads.
      if (imageView.getDrawable() != null) {
        builder.setPlaceholderImage(imageView.getDrawable());
        builder.setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
      }
      GenericDraweeHierarchy hierarchy = builder.build();
      imageView.setHierarchy(hierarchy);
      imageView.setController(controller1);
    } catch (Exception e) {
    }
  }

  /**
   * A tap anywhere on the page layout closes the viewer.
   */
  private View.OnClickListener clickListener = view -> finishActivity(view);

  private void finishActivity(View view) {
    // Skips finishing when the fragment is detached or the activity is already finishing.
    if (getActivity() == null || getActivity().isFinishing()) {
      return;
    }
    getActivity().finish();
  }

  /**
   * Returns a plain file path for file uris. For other uris it looks up the picture in Fresco's
   * main disk cache and copies it into the save directory under a new random .jpg name, so each
   * call makes a separate copy. It returns "" when there is no uri, no cache entry, or an
   * exception occurs.
   */
  public String getLocalImagePath() {
    if (imageUri == null) {
      return "";
    } else if ("file".equals(imageUri.getScheme())) {
      return imageUri.getPath();
    } else {
      try {
        BinaryResource resource = Fresco.getImagePipelineFactory()
            .getMainFileCache()
            .getResource(new SimpleCacheKey(FileCleaner.toCacheKey(imageUri)));
        if (resource != null) {
          File file = ((FileBinaryResource) resource).getFile();
          String dirPath = FileCleaner.getSaveDir(MyApplication.getInstance());
          File imgFile = new File(dirPath, UUID.randomUUID().toString() + ".jpg");
          FileCleaner.copyFile(file, imgFile);
          return imgFile.getAbsolutePath();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return "";
  }

  /**
   * Used by the activity's download button to identify the visible picture.
   */
  public long getPId() {
    return pId;
  }
}
