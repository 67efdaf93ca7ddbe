/*
 * Loads a bitmap through a shared ImageLoader under a key built from a local or video URL, shows a
 * placeholder or error image around it and can fade the result in. Each setter stores the key and
 * calls loadImage, which does nothing until the view has a size unless both layout dimensions are
 * wrap_content; onLayout calls it again, so a deferred load starts once the view is laid out. The
 * ImageContainer held in request is kept while its URL equals sourceKey and is cancelled when the
 * key changes or the view detaches. Responses whose URL no longer matches sourceKey leave the
 * placeholder shown.
 */
package com.belrebex.component.widget.magicimage;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.belrebex.component.ImageLoaderProvider;
import com.android.volley.VolleyError;
import com.belrebex.component.volley.image.ImageLoader;
import com.belrebex.component.volley.image.ImageLoader.ImageContainer;
import com.belrebex.component.volley.image.ImageLoader.ImageListener;

public class MagicImageView extends AppCompatImageView {
    private OnLoadedListener loadedListener;
    private String sourceKey;
    private ImageContainer request;
    private ImageLoader imageLoader;
    private int defaultDuration = 400;
    /**
     * Fade length in milliseconds, 400 unless setAnimateDuration changes it.
     */
    private int animateDuration = defaultDuration;
    private boolean animate = false;
    private Drawable placeholder;
    private int errorImageResId;
    /**
     * Maximum width and height passed to the loader; it defaults to the screen width in pixels.
     */
    public int targetSize = 0;

    public MagicImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MagicImageView(Context context) {
        this(context, null);
        init();
    }

    public MagicImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    private void init() {
        imageLoader = ImageLoaderProvider.getInstance().getImageLoader();

        targetSize = getResources().getDisplayMetrics().widthPixels;
    }

    public void setLocalImage(String url, int targetSize, Drawable placeholder, OnLoadedListener loadedListener) {
        // The size is part of the key, so "/a.jpg" at 200 becomes "local:/a.jpg_200", a different
        // entry from the same file at another size.
        this.sourceKey = "local:" + url + "_" + targetSize;
        this.targetSize = targetSize;
        this.loadedListener = loadedListener;
        // A null placeholder keeps the one set earlier.
        if (placeholder != null) {
            this.placeholder = placeholder;
        }
        loadImage(false);
    }

    public void setVideoImage(String url, int targetSize, Drawable placeholder, OnLoadedListener loadedListener) {
        this.sourceKey = "video:" + url;
        this.targetSize = targetSize;
        this.loadedListener = loadedListener;
        if (placeholder != null) {
            this.placeholder = placeholder;
        }
        loadImage(false);
    }

    public void setErrorImageResId(int errorImageResId) {
        this.errorImageResId = errorImageResId;
    }

    private void loadImage(final boolean needPost) {
        int width = getWidth(), height = getHeight();

        // The view must already have layout params, since they are read without a null check.
        boolean isFullyWrapContent = getLayoutParams().height == FrameLayout.LayoutParams.WRAP_CONTENT
                && getLayoutParams().width == FrameLayout.LayoutParams.WRAP_CONTENT;

        // Nothing is known about size yet, so the load waits for onLayout.
        if (width == 0 && height == 0 && !isFullyWrapContent) {
            return;
        }

        // An empty key cancels any pending request and falls back to the placeholder.
        if (TextUtils.isEmpty(sourceKey)) {
            if (request != null) {
                request.cancelRequest();
                request = null;
            }
            if (placeholder != null) {
                setImageDrawable(placeholder);
            }
            return;
        }

        // The same key keeps the running request; a different key cancels it and clears the old
        // bitmap first.
        if (request != null) {
            if (request.getRequestUrl() != null) {
                if (request.getRequestUrl().equals(sourceKey)) {
                    return;
                } else {
                    request.cancelRequest();
                    setImageBitmap(null);
                }
            }
        }
        if (imageLoader == null) {
            return;
        }

        // The returned container is stored so later calls and onDetachedFromWindow can compare or
        // cancel it.
        request = imageLoader.get(sourceKey, new ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorImageResId != 0) {
                    setImageResource(errorImageResId);
                } else {
                    setImageDrawable(placeholder);
                }
            }

            @Override
            public void onResponse(final ImageContainer response, boolean isImmediate) {
                // From onLayout, an immediate response is posted to run after layout; if the key
                // changed in between, it is dropped, otherwise it is handled again as not
                // immediate, so the fade can run.
                if (isImmediate && needPost) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.equals(response.getRequestUrl(), sourceKey)) {
                                return;
                            }
                            onResponse(response, false);
                        }
                    });
                    return;
                }

                if (response.getBitmap() != null &&
                        !TextUtils.isEmpty(response.getRequestUrl()) &&
                        response.getRequestUrl().equals(sourceKey)) {
                    // An immediate bitmap switches the fade off and leaves it off until
                    // setAnimate(true) is called again.
                    if (isImmediate) {
                        animate = false;
                    }
                    setImageBitmap(response.getBitmap());
                } else {
                    if (placeholder != null) {
                        setImageDrawable(placeholder);
                    }
                }

                if (loadedListener != null) {
                    loadedListener.onLoaded();
                }
            }
        }, targetSize, targetSize);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // True makes an immediate response wait for a post instead of setting the bitmap during
        // layout.
        loadImage(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (request != null) {
            request.cancelRequest();
            setImageBitmap(null);
            // Clearing request lets a later layout after reattaching start a new load for the same
            // key.
            request = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);

        if (animate) {
            // Fades from transparent to opaque whenever animate is set, also when the bitmap is
            // set to null.
            ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0f).setDuration(animateDuration).start();
        }
    }

    public interface OnLoadedListener {
        public void onLoaded();
    }

    public void setAnimateDuration(int animateDuration) {
        this.animateDuration = animateDuration;
    }

    public void setAnimate(boolean isAnimate) {
        this.animate = isAnimate;
    }
}
