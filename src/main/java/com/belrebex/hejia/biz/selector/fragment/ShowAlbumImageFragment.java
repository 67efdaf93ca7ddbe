/*
 * Shows one MultiItem in a PhotoView. newInstance stores the item, and onCreateView inflates the
 * layout, restores the item from the arguments if needed and calls bindItem. bindItem loads either
 * a video thumbnail with the overlay view shown, or an image in two passes. Taps on the photo go
 * to the listener stored by setClickListener, which is read at tap time, so it may be set after
 * the view exists. bindItem uses the views found in onCreateView, so it must not run before them.
 */
package com.belrebex.hejia.biz.selector.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrebex.component.base.BaseFragment;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.selector.support.MultiItem;
import com.belrebex.hejia.widget.photoview.PhotoView;

/**
 * 显示相册图片
 *
 */
public class ShowAlbumImageFragment extends BaseFragment {
    private PhotoView photoView;
    private View videoView;

    private MultiItem item;
    private View.OnClickListener clickListener;

    /**
     * The item is kept in a field and also in the arguments Bundle, so a recreated instance can
     * still show it.
     */
    public static ShowAlbumImageFragment newInstance(MultiItem item) {
        ShowAlbumImageFragment fragment = new ShowAlbumImageFragment();
        fragment.item = item;
        Bundle args = new Bundle();
        args.putParcelable("item", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.show_album_image_item, container, false);
        videoView = view.findViewById(R.id.show_album_vedio);
        photoView = view.findViewById(R.id.show_album_image);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // After recreation the field set by newInstance is gone, so the item comes back from the
        // Parcelable in the arguments; a field that is still set wins.
        if (item == null && getArguments() != null) {
            item = getArguments().getParcelable("item");
        }
        bindItem(item);
        photoView.setOnPhotoTapListener((v, x, y) -> onPhotoTap(v, x, y));
        return view;
    }

    private void onPhotoTap(View v, float x, float y) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    /**
     * A null item is ignored and the views stay as inflated. The selected flag picks the branch:
     * true shows the video overlay and a thumbnail, false hides it and loads the image.
     */
    public void bindItem(MultiItem item) {
        if (item != null) {
            String path = item.getPath();
            if (item.selected) {
                videoView.setVisibility(View.VISIBLE);
                photoView.loadVideoThumb(path, 300, null, null);
            } else {
                videoView.setVisibility(View.GONE);
                // The first load uses size 300; its completion callback starts a second load at
                // 1800 that passes the drawable now shown as placeholder, so the small image stays
                // visible until the large one replaces it.
                photoView.loadImage(path, 300, null, () -> {
                    loadImageWithPlaceholder(path);
                });
            }
        }
    }

    private void loadImageWithPlaceholder(String path) {
        photoView.loadImage(path, 1800, photoView.getDrawable(), null);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
