/*
 * Turns touch gestures on an ImageView into changes of its image matrix. baseMatrix fits the
 * drawable with the scale type and suppMatrix holds the user's zoom and pan. drawMatrix, base
 * followed by supp, is what the view shows. Touch events feed a scale/drag detector and a
 * GestureDetector whose double-tap callbacks go to PhotoGestureListener. onScale, onDrag and
 * onFling change suppMatrix, and checkMatrixBounds then shifts it so the picture stays centred or
 * edge-aligned. A new layout or drawable rebuilds baseMatrix and resets suppMatrix. Zoom
 * animations and flings are Runnables posted to the view that step the matrix each frame.
 */
package com.belrebex.hejia.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.belrebex.hejia.widget.photoview.gesture.GestureDetectorFactory;
import com.belrebex.hejia.widget.photoview.gesture.GestureListener;
import com.belrebex.hejia.widget.photoview.gesture.TouchGestureDetector;
import com.belrebex.hejia.widget.photoview.scroller.ScrollerProxy;

/**
 * Adds zoom (pinch, double tap), drag and fling to an ImageView by driving its image matrix. The
 * drawable is first fitted with the chosen scale type; the user's zoom and pan are applied on top.
 */
public class PhotoViewAttacher implements View.OnTouchListener, GestureListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    public interface OnPhotoTapListener {
        /**
         * x and y are the tap position within the displayed photo, from 0 to 1.
         */
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnViewTapListener {
        /**
         * x and y are the tap position in view pixels.
         */
        void onViewTap(View view, float x, float y);
    }

    /**
     * Scales are relative to the fitted size, where 1 is the image exactly as the scale type
     * places it. maxScale gates pinch-in, and minScale is the spring-back target on release.
     */
    static final float DEFAULT_MAX_SCALE = 3.0f;
    static final float DEFAULT_MID_SCALE = 1.75f;
    static final float DEFAULT_MIN_SCALE = 1.0f;
    static final int ZOOM_DURATION = 200;

    /**
     * Which horizontal edge of the view the image currently touches. checkMatrixBounds sets it,
     * and onDrag reads it to decide when the parent may take over the gesture.
     */
    private static final int EDGE_NONE = -1;
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTH = 2;

    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private float minScale = DEFAULT_MIN_SCALE;
    private float midScale = DEFAULT_MID_SCALE;
    private float maxScale = DEFAULT_MAX_SCALE;

    private ImageView imageView;
    private GestureDetector gestureDetector;
    private TouchGestureDetector scaleDragDetector;

    private final Matrix baseMatrix = new Matrix();
    /**
     * Scratch matrix that getDrawMatrix overwrites on each call, so the reference it returns
     * changes on the next call.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * User zoom and pan, applied after baseMatrix; the bounds correction is added here too so it
     * persists.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * getDisplayRect returns this same object, so a caller that keeps it sees it change on the
     * next call.
     */
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];

    /**
     * Last layout bounds seen by onGlobalLayout, used to refit only when they change.
     */
    private int top, right, bottom, left;
    private int scrollEdge = EDGE_BOTH;

    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;
    private FlingRunnable currentFlingRunnable;
    private ScaleType scaleType = ScaleType.FIT_CENTER;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // setOnTouchListener replaces any listener the view already had.
        imageView.setOnTouchListener(this);
        ViewTreeObserver observer = imageView.getViewTreeObserver();
        if (observer != null) {
            observer.addOnGlobalLayoutListener(this);
        }
        imageView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                ViewTreeObserver o = v.getViewTreeObserver();
                // Removing before adding keeps the listener from being registered twice on the new
                // tree observer.
                o.removeOnGlobalLayoutListener(PhotoViewAttacher.this);
                o.addOnGlobalLayoutListener(PhotoViewAttacher.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnGlobalLayoutListener(PhotoViewAttacher.this);
            }
        });
        setImageViewScaleTypeMatrix(imageView);
        // In the layout editor no detectors are created; onTouch checks both for null.
        if (imageView.isInEditMode()) {
            return;
        }
        Context context = imageView.getContext();
        scaleDragDetector = GestureDetectorFactory.create(context, this);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
        gestureDetector.setOnDoubleTapListener(new PhotoGestureListener(this));
        update();
    }

    private static void setImageViewScaleTypeMatrix(ImageView imageView) {
        // PhotoMarker views such as PhotoView set MATRIX on their superclass themselves and
        // override setScaleType to feed this attacher, so they are left alone here.
        if (imageView != null && !(imageView instanceof PhotoMarker)) {
            if (!ScaleType.MATRIX.equals(imageView.getScaleType())) {
                imageView.setScaleType(ScaleType.MATRIX);
            }
        }
    }

    private static boolean hasDrawable(ImageView imageView) {
        return imageView != null && imageView.getDrawable() != null;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public RectF getDisplayRect() {
        // Applies the bounds correction to suppMatrix before mapping, so reading the rect can
        // shift the image.
        checkMatrixBounds();
        return getDisplayRect(getDrawMatrix());
    }

    public float getMinimumScale() {
        return minScale;
    }

    public float getMediumScale() {
        return midScale;
    }

    public float getMaximumScale() {
        return maxScale;
    }

    public float getScale() {
        // Derived from suppMatrix alone, so 1 means the fitted size. The root of scaleX² plus
        // skewY² stays the true scale even with a rotation; plain scale 2 gives sqrt(4 + 0) = 2.
        return (float) Math.sqrt(Math.pow(getValue(suppMatrix, Matrix.MSCALE_X), 2)
                + Math.pow(getValue(suppMatrix, Matrix.MSKEW_Y), 2));
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        // MATRIX is refused because the attacher drives the matrix itself. Setting the current
        // type again does nothing and keeps the user's zoom.
        if (scaleType != null && scaleType != ScaleType.MATRIX && scaleType != this.scaleType) {
            this.scaleType = scaleType;
            update();
        }
    }

    public OnPhotoTapListener getOnPhotoTapListener() {
        return photoTapListener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public OnViewTapListener getOnViewTapListener() {
        return viewTapListener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        if (imageView == null) {
            return;
        }
        if (animate) {
            // The animated path applies per-frame factors through onScale and is subject to its
            // maxScale check. The direct path replaces suppMatrix outright and drops any pan.
            imageView.post(new AnimatedZoomRunnable(getScale(), scale, focalX, focalY));
        } else {
            suppMatrix.setScale(scale, scale, focalX, focalY);
            checkAndDisplayMatrix();
        }
    }

    /**
     * Refits the drawable, e.g. after a new one was set; the user's zoom is reset.
     */
    public void update() {
        if (imageView == null) {
            return;
        }
        setImageViewScaleTypeMatrix(imageView);
        updateBaseMatrix(imageView.getDrawable());
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Drags are ignored mid-pinch; focus movement during a pinch goes through onScale.
        if (imageView == null || scaleDragDetector.isScaling()) {
            return;
        }
        suppMatrix.postTranslate(dx, dy);
        checkAndDisplayMatrix();

        // Lets a parent (e.g. a ViewPager) take the gesture once the image is at its edge.
        ViewParent parent = imageView.getParent();
        if (parent != null && !scaleDragDetector.isScaling()) {
            // Example: with EDGE_LEFT the image's left edge sits at the view's left, so a finger
            // moving right (dx >= 1) has nothing more to reveal and the parent may intercept.
            if (scrollEdge == EDGE_BOTH || (scrollEdge == EDGE_LEFT && dx >= 1f)
                    || (scrollEdge == EDGE_RIGHT && dx <= -1f)) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        if (imageView == null) {
            return;
        }
        currentFlingRunnable = new FlingRunnable(imageView.getContext());
        currentFlingRunnable.fling(imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight(),
                imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom(), (int) velocityX, (int) velocityY);
        imageView.post(currentFlingRunnable);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // The check runs before applying, so one step can overshoot: at scale 2.9 a factor of 1.2
        // is applied and gives 3.48. After that only zooming out passes.
        if (getScale() < maxScale || scaleFactor < 1f) {
            suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            checkAndDisplayMatrix();
        }
    }

    @Override
    public void onGlobalLayout() {
        if (imageView == null) {
            return;
        }
        final int top = imageView.getTop();
        final int right = imageView.getRight();
        final int bottom = imageView.getBottom();
        final int left = imageView.getLeft();
        // Refits, and so resets the user's zoom, only when the view moved or resized; layout
        // passes with the same bounds leave it alone.
        if (top != this.top || bottom != this.bottom || left != this.left || right != this.right) {
            updateBaseMatrix(imageView.getDrawable());
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.left = left;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        boolean handled = false;
        if (hasDrawable((ImageView) v)) {
            ViewParent parent = v.getParent();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (parent != null) {
                        // Claims the gesture from the parent at touch-down; onDrag releases it
                        // again once the image reaches an edge.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    cancelFling();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Springs back to the minimum scale when zoomed out below it.
                    if (getScale() < minScale) {
                        RectF rect = getDisplayRect();
                        if (rect != null) {
                            v.post(new AnimatedZoomRunnable(getScale(), minScale, rect.centerX(), rect.centerY()));
                            handled = true;
                        }
                    }
                    break;
            }
            // Both detectors see every event, and either one consuming it marks the event handled.
            if (scaleDragDetector != null && scaleDragDetector.onTouchEvent(ev)) {
                handled = true;
            }
            if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
                handled = true;
            }
        }
        return handled;
    }

    private void cancelFling() {
        if (currentFlingRunnable != null) {
            currentFlingRunnable.cancelFling();
            currentFlingRunnable = null;
        }
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies suppMatrix after baseMatrix, so zoom and pan work in view coordinates
        // on top of the fit.
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private void checkAndDisplayMatrix() {
        // The matrix reaches the view only when a display rect could be computed, that is, when a
        // drawable is set.
        if (checkMatrixBounds()) {
            setImageViewMatrix(getDrawMatrix());
        }
    }

    private void setImageViewMatrix(Matrix matrix) {
        if (imageView == null) {
            return;
        }
        setImageViewScaleTypeMatrix(imageView);
        imageView.setImageMatrix(matrix);
    }

    /**
     * Keeps the image inside the view: centred when smaller, edges aligned when larger.
     */
    private boolean checkMatrixBounds() {
        if (imageView == null) {
            return false;
        }
        final RectF rect = getDisplayRect(getDrawMatrix());
        if (rect == null) {
            return false;
        }
        final float height = rect.height(), width = rect.width();
        float deltaX = 0, deltaY = 0;

        final int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        if (height <= viewHeight) {
            switch (scaleType) {
                case FIT_START:
                    deltaY = -rect.top;
                    break;
                case FIT_END:
                    deltaY = viewHeight - height - rect.top;
                    break;
                default:
                    deltaY = (viewHeight - height) / 2 - rect.top;
                    break;
            }
        } else if (rect.top > 0) {
            // Larger than the view: only a gap at an edge is closed, so the image cannot be
            // dragged past its borders.
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }

        final int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        // Example: content 1000 wide and image 800 wide at left 50. The default branch moves it by
        // (1000 - 800) / 2 - 50 = 50, centring it at left 100; FIT_START moves it by -50.
        if (width <= viewWidth) {
            switch (scaleType) {
                case FIT_START:
                    deltaX = -rect.left;
                    break;
                case FIT_END:
                    deltaX = viewWidth - width - rect.left;
                    break;
                default:
                    deltaX = (viewWidth - width) / 2 - rect.left;
                    break;
            }
            scrollEdge = EDGE_BOTH;
        } else if (rect.left > 0) {
            scrollEdge = EDGE_LEFT;
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
            scrollEdge = EDGE_RIGHT;
        } else {
            scrollEdge = EDGE_NONE;
        }

        // The correction goes into suppMatrix, so it stays part of the user's transform.
        suppMatrix.postTranslate(deltaX, deltaY);
        return true;
    }

    private RectF getDisplayRect(Matrix matrix) {
        if (imageView == null) {
            return null;
        }
        Drawable d = imageView.getDrawable();
        if (d != null) {
            // Maps the drawable's own pixel bounds through the matrix to get where it appears in
            // the view.
            displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(displayRect);
            return displayRect;
        }
        return null;
    }

    private float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(matrixValues);
        return matrixValues[whichValue];
    }

    private void resetMatrix() {
        // Clears user zoom and pan, so every refit starts at scale 1.
        suppMatrix.reset();
        setImageViewMatrix(getDrawMatrix());
        checkMatrixBounds();
    }

    /**
     * Fits the drawable into the view with the scale type.
     */
    private void updateBaseMatrix(Drawable d) {
        if (imageView == null || d == null) {
            return;
        }
        final float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        final float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        final int drawableWidth = d.getIntrinsicWidth();
        final int drawableHeight = d.getIntrinsicHeight();

        baseMatrix.reset();
        // Before the first layout the view is 0 wide. The base stays identity, and onGlobalLayout
        // refits once the size is known.
        if (viewWidth <= 0 || viewHeight <= 0 || drawableWidth <= 0 || drawableHeight <= 0) {
            resetMatrix();
            return;
        }

        final float widthScale = viewWidth / drawableWidth;
        final float heightScale = viewHeight / drawableHeight;

        if (scaleType == ScaleType.CENTER) {
            // CENTER keeps the drawable's size: a 400 by 300 drawable in a 1000 by 800 view is
            // moved by 300, 250.
            baseMatrix.postTranslate((viewWidth - drawableWidth) / 2F, (viewHeight - drawableHeight) / 2F);
        } else if (scaleType == ScaleType.CENTER_CROP) {
            // Example: view 1000 by 800 and drawable 500 by 200 give factors 2 and 4. The larger,
            // 4, makes it 2000 by 800, moved by -500, 0 to crop both sides equally.
            float scale = Math.max(widthScale, heightScale);
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2F, (viewHeight - drawableHeight * scale) / 2F);
        } else if (scaleType == ScaleType.CENTER_INSIDE) {
            // The extra min with 1 means a small drawable is never enlarged.
            float scale = Math.min(1.0f, Math.min(widthScale, heightScale));
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2F, (viewHeight - drawableHeight * scale) / 2F);
        } else {
            RectF tempSrc = new RectF(0, 0, drawableWidth, drawableHeight);
            RectF tempDst = new RectF(0, 0, viewWidth, viewHeight);
            switch (scaleType) {
                case FIT_START:
                    baseMatrix.setRectToRect(tempSrc, tempDst, Matrix.ScaleToFit.START);
                    break;
                case FIT_END:
                    baseMatrix.setRectToRect(tempSrc, tempDst, Matrix.ScaleToFit.END);
                    break;
                case FIT_XY:
                    baseMatrix.setRectToRect(tempSrc, tempDst, Matrix.ScaleToFit.FILL);
                    break;
                default:
                    baseMatrix.setRectToRect(tempSrc, tempDst, Matrix.ScaleToFit.CENTER);
                    break;
            }
        }
        resetMatrix();
    }

    /**
     * Eases from zoomStart to zoomEnd over ZOOM_DURATION ms around a fixed focal point.
     */
    private class AnimatedZoomRunnable implements Runnable {
        private final float focalX, focalY;
        private final long startTime;
        private final float zoomStart, zoomEnd;

        AnimatedZoomRunnable(float currentZoom, float targetZoom, float focalX, float focalY) {
            this.focalX = focalX;
            this.focalY = focalY;
            this.startTime = System.currentTimeMillis();
            this.zoomStart = currentZoom;
            this.zoomEnd = targetZoom;
        }

        @Override
        public void run() {
            if (imageView == null) {
                return;
            }
            float t = interpolate();
            float scale = zoomStart + t * (zoomEnd - zoomStart);
            // onScale takes a relative factor, so the absolute target is divided by the current
            // scale. With start 1, end 3 and t 0.5 the target is 2, and at a current 1.6 the
            // factor is 1.25.
            float deltaScale = scale / getScale();
            onScale(deltaScale, focalX, focalY);
            // Reposts each frame until t reaches 1; the last step targets exactly zoomEnd.
            if (t < 1f) {
                imageView.postOnAnimation(this);
            }
        }

        private float interpolate() {
            // Time comes from the wall clock, so late frames skip ahead rather than stretching the
            // animation.
            float t = 1f * (System.currentTimeMillis() - startTime) / ZOOM_DURATION;
            t = Math.min(1f, t);
            return interpolator.getInterpolation(t);
        }
    }

    /**
     * The scroller's position is the offset of the view's window into the image.
     */
    private class FlingRunnable implements Runnable {
        private final ScrollerProxy scroller;
        private int currentX, currentY;

        FlingRunnable(Context context) {
            scroller = ScrollerProxy.getScroller(context);
        }

        void cancelFling() {
            // forceFinished stops the scroller where it is; the next run sees it finished and
            // stops posting.
            scroller.forceFinished(true);
        }

        void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            final RectF rect = getDisplayRect();
            if (rect == null) {
                return;
            }
            // Example: an image 2000 wide at left -300 in a 1000-wide view starts at x 300, with a
            // range of 0 to 1000.
            final int startX = Math.round(-rect.left);
            final int minX, maxX, minY, maxY;
            if (viewWidth < rect.width()) {
                minX = 0;
                maxX = Math.round(rect.width() - viewWidth);
            } else {
                // If the image fits along this axis, min, max and start are equal, so it does not
                // move along it.
                minX = maxX = startX;
            }
            final int startY = Math.round(-rect.top);
            if (viewHeight < rect.height()) {
                minY = 0;
                maxY = Math.round(rect.height() - viewHeight);
            } else {
                minY = maxY = startY;
            }
            currentX = startX;
            currentY = startY;
            // The scroller is not started when the start already equals the maximum on both axes.
            if (startX != maxX || startY != maxY) {
                scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
            }
        }

        @Override
        public void run() {
            if (scroller.isFinished() || imageView == null) {
                return;
            }
            if (scroller.computeScrollOffset()) {
                final int newX = scroller.getCurrX();
                final int newY = scroller.getCurrY();
                // The scroller offset grows as the image moves left or up, so the matrix is
                // translated by old minus new. The scroller's limits keep the image covering the
                // view.
                suppMatrix.postTranslate(currentX - newX, currentY - newY);
                setImageViewMatrix(getDrawMatrix());
                currentX = newX;
                currentY = newY;
                // Reschedules itself each frame until computeScrollOffset reports the end.
                imageView.postOnAnimation(this);
            }
        }
    }
}
