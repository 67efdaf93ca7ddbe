/*
 * Fallback animator that steps a fraction from 0 to 1 by reposting a Runnable to a main-thread
 * Handler about every 10 ms. start records the start time and fires one update and the start
 * callbacks at once. Each frame recomputes the fraction from elapsed uptime, applies the
 * interpolator and notifies update listeners, and once the duration has passed it clears running
 * and fires end. cancel removes the pending frame and fires cancel, then end.
 */
package com.belrebex.component.widget.designtablayout;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;

class HandlerValueAnimator extends ValueAnimatorCompat.ValueAnimatorImpl {

    /**
     * One static main-looper Handler is shared by every instance, so frame callbacks run on the
     * main thread whichever thread called start.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final int[] intValues = new int[2];
    private final float[] floatValues = new float[2];

    private Interpolator interpolator;
    /**
     * Milliseconds; used when setDuration is never called.
     */
    private long duration = 200;

    private boolean running;
    private float fraction;
    private long startTime;

    /**
     * Despite the name, these listeners also receive end and cancel notifications.
     */
    private ArrayList<AnimationListener> startListeners;
    private ArrayList<UpdateCallback> updateListeners;

    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            onFrame();
        }
    };

    @Override
    public void start() {
        // A second start while running is ignored and does not restart the clock.
        if (running) {
            return;
        }

        // If the animator doesn't have an interpolator, use accelerate_decelerate
        if (interpolator == null) {
            interpolator = new AccelerateDecelerateInterpolator();
        }

        running = true;
        fraction = 0f;

        startAnimation();
    }

    final void startAnimation() {
        startTime = SystemClock.uptimeMillis();

        // Post an update immediately to set the value, then notify. This allows anything
        // which handles the update event to query the animator to get the initial value,
        // instead of having to handle the event and query the animator, which is slightly
        // awkward.
        notifyUpdate();
        notifyStart();

        handler.postDelayed(updateRunnable, 10);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setInterpolator(Interpolator interpolatorl) {
        interpolator = interpolatorl;
    }

    @Override
    public void addListener(AnimationListener listener) {
        if (startListeners == null) {
            startListeners = new ArrayList<>();
        }
        startListeners.add(listener);
    }

    @Override
    public void addUpdateListener(UpdateCallback callback) {
        if (updateListeners == null) {
            updateListeners = new ArrayList<>();
        }
        updateListeners.add(callback);
    }

    @Override
    public void setIntValues(int from, int to) {
        intValues[0] = from;
        intValues[1] = to;
    }

    @Override
    public int getAnimatedValue() {
        // Mixes the two ints by the current interpolated fraction, not by raw elapsed time.
        return AnimationUtils.lerp(intValues[0], intValues[1], getAnimatedFraction());
    }

    @Override
    public void setFloatValues(float from, float to) {
        floatValues[0] = from;
        floatValues[1] = to;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void cancel() {
        running = false;

        // Dropping the queued frame stops onFrame from running again; cancel and end are notified
        // even if the animator was not running.
        handler.removeCallbacks(updateRunnable);

        notifyCancel();
        notifyEnd();
    }

    @Override
    public float getAnimatedFraction() {
        return fraction;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    final void onFrame() {
        if (running) {
            // First we need to work out the raw fraction for the current duration
            final float linearFraction = MathUtils.clamp(
                    (float) (SystemClock.uptimeMillis() - startTime) / duration, 0f, 1f);
            fraction = interpolator != null
                    ? interpolator.getInterpolation(linearFraction) : linearFraction;

            notifyUpdate();

            // End is checked after notifying, so update listeners see this frame before end
            // listeners are told.
            if (SystemClock.uptimeMillis() >= startTime + duration) {
                running = false;
                notifyEnd();
            }
        }

        // Rechecked because notifyEnd or a listener calling cancel may have cleared running during
        // this frame.
        if (running) {
            // Repost ourselves if we're still running
            handler.postDelayed(updateRunnable, 10);
        }
    }

    private void notifyUpdate() {
        if (updateListeners != null) {
            for (int i = 0, size = updateListeners.size(); i < size; i++) {
                updateListeners.get(i).onAnimationUpdate();
            }
        }
    }

    private void notifyStart() {
        if (startListeners != null) {
            for (int i = 0, size = startListeners.size(); i < size; i++) {
                startListeners.get(i).onAnimationStart();
            }
        }
    }

    private void notifyCancel() {
        if (startListeners != null) {
            for (int i = 0, size = startListeners.size(); i < size; i++) {
                startListeners.get(i).onAnimationCancel();
            }
        }
    }

    private void notifyEnd() {
        if (startListeners != null) {
            for (int i = 0, size = startListeners.size(); i < size; i++) {
                startListeners.get(i).onAnimationEnd();
            }
        }
    }

}
