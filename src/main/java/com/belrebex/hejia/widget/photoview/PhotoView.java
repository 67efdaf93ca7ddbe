package com.belrebex.hejia.widget.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.belrebex.component.widget.magicimage.MagicImageView;

/**
 * Zoomable image view (pinch, double tap, drag, fling through {@link PhotoViewAttacher}) that
 * loads local pictures and video thumbnails through {@link MagicImageView}.
 */
public class PhotoView extends MagicImageView implements PhotoMarker {

    private PhotoViewAttacher attacher;
    private ScaleType pendingScaleType;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(ScaleType.MATRIX);
        attacher = new PhotoViewAttacher(this);
        if (pendingScaleType != null) {
            setScaleType(pendingScaleType);
            pendingScaleType = null;
        }
    }

    /**
     * Loads the local picture at path, sized to size pixels; placeholder shows meanwhile,
     * loadedListener (may be null) is told when it is shown.
     */
    public void loadImage(String path, int size, Drawable placeholder, OnLoadedListener loadedListener) {
        setLocalImage(path, size, placeholder, loadedListener);
    }

    /**
     * Like {@link #loadImage} for a frame of the video at path.
     */
    public void loadVideoThumb(String path, int size, Drawable placeholder, OnLoadedListener loadedListener) {
        setVideoImage(path, size, placeholder, loadedListener);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    @Override
    public ScaleType getScaleType() {
        return attacher != null ? attacher.getScaleType() : super.getScaleType();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (attacher != null) {
            attacher.setScaleType(scaleType);
        } else {
            pendingScaleType = scaleType;
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (attacher != null) {
            attacher.update();
        }
        return changed;
    }
}
