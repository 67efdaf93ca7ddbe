/*
 * Backs the ValueAnimatorImpl contract with a single framework ValueAnimator, passing each call
 * straight through. Listener registrations wrap the impl's callback types in framework listeners,
 * so callers get start, end, cancel and per-frame updates without handling android.animation
 * types.
 */
package com.belrebex.component.widget.designtablayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

class AnimatorValueAnimator extends ValueAnimatorCompat.ValueAnimatorImpl {

    private final ValueAnimator animator = new ValueAnimator();

    @Override
    public void start() {
        animator.start();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    @Override
    public void addUpdateListener(final UpdateCallback updateListener) {
        // Each call adds another framework listener and earlier ones stay registered; the
        // ValueAnimator argument is dropped because callers query this object instead.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                updateListener.onAnimationUpdate();
            }
        });
    }

    @Override
    public void addListener(final AnimationListener listener) {
        // Only start, end and cancel are forwarded; repeat events fall to the adapter's empty
        // default.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                listener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                listener.onAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                listener.onAnimationCancel();
            }
        });
    }

    @Override
    public void setIntValues(int from, int to) {
        animator.setIntValues(from, to);
    }

    @Override
    public int getAnimatedValue() {
        // The cast to Integer holds only after setIntValues; after setFloatValues the framework
        // returns a Float here.
        return (Integer) animator.getAnimatedValue();
    }

    @Override
    public void setFloatValues(float from, float to) {
        animator.setFloatValues(from, to);
    }

    @Override
    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    @Override
    public void cancel() {
        animator.cancel();
    }

    @Override
    public float getAnimatedFraction() {
        return animator.getAnimatedFraction();
    }

    @Override
    public long getDuration() {
        return animator.getDuration();
    }

}
