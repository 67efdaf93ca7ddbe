/*
 * Turns a single-pointer stream of MotionEvents into drag and fling callbacks on a
 * GestureListener. A DOWN records the start point and opens a VelocityTracker. MOVEs report
 * nothing until the finger has travelled touchSlop pixels from that point, then report each step's
 * delta through onDrag. An UP after dragging measures velocity and may call onFling. lastX/lastY
 * and the tracker carry state between events, and subclasses change only how coordinates are read,
 * through getEventX/getEventY. setListener must be called before a drag starts, because MOVE calls
 * the listener without a null check.
 */
package com.belrebex.hejia.widget.photoview.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 基础的手势响应
 * 适用于API < 5
 */
public class BasicGestureDetector implements TouchGestureDetector {

    /**
     * Both thresholds come from ViewConfiguration scaled for screen density, so they are in pixels
     * for this device; minFlingVelocity is in pixels per second.
     */
    final float minFlingVelocity;
    final float touchSlop;

    /**
     * Package-visible so MultiPointerGestureDetector can move the reference point when the active
     * pointer changes.
     */
    float lastX;
    float lastY;

    private boolean dragging;

    private VelocityTracker velocityTracker;

    protected GestureListener listener;

    @Override
    public void setListener(GestureListener listener) {
        this.listener = listener;
    }

    public BasicGestureDetector(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * Hook for subclasses; this version reads the first pointer only.
     */
    float getEventX(MotionEvent ev) {
        return ev.getX();
    }

    float getEventY(MotionEvent ev) {
        return ev.getY();
    }

    @Override
    public boolean isDragging() {
        return dragging;
    }

    @Override
    public boolean isScaling() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(event);
                }

                lastX = getEventX(event);
                lastY = getEventY(event);
                dragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float currentX = getEventX(event);
                final float currentY = getEventY(event);

                final float dx = currentX - lastX;
                final float dy = currentY - lastY;

                // While not yet dragging, lastX/lastY stay at the DOWN point, so the slop test
                // uses the total distance from there: with dx 3 and dy 4 the distance is 5, which
                // starts a drag only if touchSlop is 5 or less.
                if (!dragging) {
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (dragging) {
                    listener.onDrag(dx, dy);

                    // Only moves made while dragging advance the reference point, so each onDrag
                    // gets the delta since the last reported move.
                    lastX = currentX;
                    lastY = currentY;

                    if (null != velocityTracker) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            }
            // A cancel drops the tracker without a fling; dragging keeps its value until the next
            // DOWN.
            case MotionEvent.ACTION_CANCEL: {
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (dragging) {
                    if (null != velocityTracker) {
                        lastX = getEventX(event);
                        lastY = getEventY(event);

                        // Compute velocity in pixels per second
                        velocityTracker.addMovement(event);
                        // The argument 1000 makes the units pixels per second.
                        velocityTracker.computeCurrentVelocity(1000);
                        final float vX = velocityTracker.getXVelocity();
                        final float vY = velocityTracker.getYVelocity();

                        // If the velocity is at least minVelocity, perform a fling
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            // Velocities are passed negated: a finger moving right at 1200 px/s
                            // gives velocityX -1200 to onFling.
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }

                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
        }
        // Every event is reported as consumed, whatever its action.
        return true;
    }
}
