/*
 * Extends the single-pointer detector to multi-touch by tracking one active pointer id and reading
 * coordinates at that pointer's index. onTouchEvent updates the id from the masked action,
 * recomputes the index for the current event, then hands the event to BasicGestureDetector, whose
 * getEventX/getEventY calls land in the overrides here. When the active finger lifts while others
 * remain, another pointer takes over, and lastX/lastY are reset to it so the next drag delta does
 * not jump.
 */
package com.belrebex.hejia.widget.photoview.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

/**
 * Detector for API Versions >= 5
 *
 */
@TargetApi(5)
public class MultiPointerGestureDetector extends BasicGestureDetector {

    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Index of the active pointer within the current event; it is recomputed on every event
     * because indices shift as fingers go down and up.
     */
    private int activePointerIndex = 0;

    public MultiPointerGestureDetector(Context context) {
        super(context);
    }

    @Override
    float getEventX(MotionEvent ev) {
        // If the index is -1 or out of range the indexed call throws, and the first pointer's
        // coordinates are used instead.
        try {
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    @Override
    float getEventY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = com.belrebex.hejia.widget.photoview.Compat.getPointerIndex(event.getAction());
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newPointerIndex);
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                }
                break;
        }
        // With no active id, pointer id 0 is looked up instead; if it is absent the index is -1,
        // and getEventX/getEventY fall back through their catch.
        if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
            activePointerIndex = event.findPointerIndex(0);
        } else {
            activePointerIndex = event.findPointerIndex(activePointerId);
        }
        return super.onTouchEvent(event);
    }
}
