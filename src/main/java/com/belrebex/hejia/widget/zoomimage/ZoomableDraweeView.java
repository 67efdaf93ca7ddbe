/*
 * Zoom and pan live in one Matrix that onDraw applies around the Drawee's own drawing. Each touch
 * goes to the scale detector first, and to the gesture detector only when no pinch is running.
 * Every change to the matrix clamps it and then invalidates. The scale stays between 1 and 3, and
 * the picture always covers the whole view. While zoomed, or while more than one finger is down,
 * the parent is told not to take the touch stream.
 */
package com.belrebex.hejia.widget.zoomimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeView;

/**
 * Drawee view whose picture can be zoomed with a pinch or a double tap and moved while zoomed.
 * A single tap is passed on as a click (to the parent when this view has no click listener).
 */
public class ZoomableDraweeView extends DraweeView<GenericDraweeHierarchy> {

    /**
     * A pinch clamps the scale to MIN..MAX. A double tap from the unzoomed state jumps straight to
     * DOUBLE_TAP_SCALE.
     */
    private static final float MIN_SCALE = 1f;
    private static final float DOUBLE_TAP_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private final Matrix transform = new Matrix();
    /**
     * Scratch array that getScale reuses to read the matrix without allocating on every touch
     * event.
     */
    private final float[] values = new float[9];
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomableDraweeView(Context context) {
        super(context);
        init(context);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // FIT_CENTER fits the whole image at scale 1. The transform then zooms on top of that
        // fitted picture.
        setHierarchy(new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .build());
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags pan only while zoomed. At scale 1 they are left for the parent, which is
                // then allowed to intercept them.
                if (getScale() > MIN_SCALE) {
                    // The scroll distance is the previous position minus the current one, so it is
                    // negated to move the content with the finger.
                    transform.postTranslate(-distanceX, -distanceY);
                    limitTranslation();
                    invalidate();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles the zoom. Any zoom resets to identity. From 1 it zooms to 2
                // about the tap point. For example, a tap at (100,50) on a 400x300 view maps the
                // bounds to (-100,-50,700,550), which already cover the view, so no shift follows.
                if (getScale() > MIN_SCALE) {
                    transform.reset();
                } else {
                    transform.setScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                    limitTranslation();
                }
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // performClick returns false when no click listener ran. In that case the tap goes
                // to the parent instead.
                if (!performClick()) {
                    ViewParent parent = getParent();
                    if (parent instanceof View) {
                        ((View) parent).performClick();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Current zoom, 1 when not zoomed.
     */
    public float getScale() {
        transform.getValues(values);
        // X scale alone is enough because every scale call here uses equal x and y factors, and
        // translations leave it unchanged.
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // postScale multiplies the current scale, so the ratio to the clamped target is applied.
        // For example, scale 2.5 with factor 1.6 would be 4; it is clamped to 3, so 1.2 is
        // applied.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
        float applied = target / scale;
        transform.postScale(applied, applied, focusX, focusY);
        limitTranslation();
        invalidate();
    }

    /**
     * Keeps the zoomed view area covering the view: no empty band at any edge.
     */
    private void limitTranslation() {
        // The view bounds mapped through the transform show where the content lies. The scale is
        // kept at or above 1, so the mapped rect is at least the view's size and only one edge per
        // axis can show a gap. Example: at scale 2 on a 400-wide view, left at 50 gives dx = -50.
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        transform.mapRect(rect);
        float dx = 0;
        float dy = 0;
        if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        transform.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector skips events during a pinch so the pinching fingers do not also pan
        // or count as taps.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        ViewParent parent = getParent();
        if (parent != null) {
            // While zoomed, the drag belongs to this view and not to a surrounding pager.
            parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE || event.getPointerCount() > 1);
        }
        // Always returning true keeps the rest of each touch stream coming to this view, which the
        // tap and double-tap detection need.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The matrix is applied only between save and restore, so it does not carry over to
        // anything drawn on this canvas afterwards.
        int saveCount = canvas.save();
        canvas.concat(transform);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
