/*
 * Adds pinch scaling on top of the inherited touch handling. Each touch event goes to a
 * ScaleGestureDetector first and then to the superclass. Valid scale steps reach the inherited
 * listener with their factor and focus point.
 */
package com.belrebex.hejia.widget.photoview.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Detector for API 8 and up: adds pinch scaling through ScaleGestureDetector.
 */
@TargetApi(8)
public class FroyoGestureDetector extends MultiPointerGestureDetector {

    protected final ScaleGestureDetector scaleDetector;

    public FroyoGestureDetector(Context context) {
        super(context);
        ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // A NaN or infinite factor is not reported. Returning false leaves the step
                // unhandled, so the detector keeps accumulating movement until a usable step
                // comes.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    return false;
                }
                listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning true is required for the detector to go on sending onScale calls for
                // this gesture.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        };
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    @Override
    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scale detector's result is ignored. The superclass decides what is returned.
        scaleDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
