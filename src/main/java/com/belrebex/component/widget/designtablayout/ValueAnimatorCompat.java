package com.belrebex.component.widget.designtablayout;

import android.view.animation.Interpolator;

/**
 * A thin wrapper for {@link android.animation.ValueAnimator} (API level 12 and up) and a
 * {@link android.os.Handler} implementation for older devices.
 */
class ValueAnimatorCompat {

    /**
     * Backend contract that each platform-specific animator implements; ValueAnimatorCompat
     * forwards every call to it.
     */
    abstract static class ValueAnimatorImpl {
        interface UpdateCallback {
            void onAnimationUpdate();
        }

        interface AnimationListener {
            void onAnimationStart();

            void onAnimationEnd();

            void onAnimationCancel();
        }

        abstract void start();

        abstract boolean isRunning();

        abstract void setInterpolator(Interpolator interpolator);

        abstract void addUpdateListener(UpdateCallback updateCallback);

        abstract void addListener(AnimationListener animationListener);

        abstract void setIntValues(int from, int to);

        abstract int getAnimatedValue();

        abstract void setFloatValues(float from, float to);

        abstract void setDuration(long duration);

        abstract void cancel();

        abstract float getAnimatedFraction();

        abstract long getDuration();
    }

    /**
     * Factory hook so callers obtain animators without choosing a backend themselves.
     */
    interface ValueAnimatorCreator {
        ValueAnimatorCompat create();
    }

    /**
     * An interface for listening to 'update' events on a {@link ValueAnimatorCompat}.
     */
    interface UpdateListener {
        /**
         * Notification that the value of the animation has changed.
         */
        void onAnimationUpdate(ValueAnimatorCompat valueAnimatorCompat);
    }

    /**
     * An interface for listening to specific events throughout the lifetime of an animation.
     * <p>
     * Use a {@link EmptyAnimatorListener} if you only need to listen for some of these events.
     */
    interface AnimatorListener {
        /**
         * Notification that a animation has been started.
         *
         * @param animator The started animation.
         */
        void onAnimationStart(ValueAnimatorCompat animator);

        /**
         * Notification that a animation has ended.
         *
         * @param animator The ended animation.
         */
        void onAnimationEnd(ValueAnimatorCompat animator);

        /**
         * Notification that a animation was cancelled.
         *
         * @param animator The cancelled animation.
         */
        void onAnimationCancel(ValueAnimatorCompat animator);
    }

    /**
     * A simple implementation of {@link AnimatorListener} which does nothing.
     */
    static class EmptyAnimatorListener implements AnimatorListener {
        @Override
        public void onAnimationStart(ValueAnimatorCompat animator) {
        }

        @Override
        public void onAnimationEnd(ValueAnimatorCompat animator) {
        }

        @Override
        public void onAnimationCancel(ValueAnimatorCompat animator) {
        }
    }

    private final ValueAnimatorImpl impl;

    /**
     * All behaviour comes from impl; this class only adapts listener types.
     */
    ValueAnimatorCompat(ValueAnimatorImpl impl) {
        this.impl = impl;
    }

    public void start() {
        impl.start();
    }

    public boolean isRunning() {
        return impl.isRunning();
    }

    public void setInterpolator(Interpolator interpolator) {
        impl.setInterpolator(interpolator);
    }

    /**
     * Each call adds another wrapped listener; earlier ones are not removed, despite the "set"
     * name. The wrapper passes this compat object, not the backend, to the listener.
     */
    public void setUpdateListener(final UpdateListener updateListener) {
        if (updateListener != null) {
            impl.addUpdateListener(new ValueAnimatorImpl.UpdateCallback() {
                @Override
                public void onAnimationUpdate() {
                    updateListener.onAnimationUpdate(ValueAnimatorCompat.this);
                }
            });
        }
    }

    /**
     * Adds rather than replaces, like setUpdateListener. Start, end and cancel events are all
     * reported with this compat object.
     */
    public void setListener(final AnimatorListener listener) {
        if (listener != null) {
            impl.addListener(new ValueAnimatorImpl.AnimationListener() {
                @Override
                public void onAnimationStart() {
                    listener.onAnimationStart(ValueAnimatorCompat.this);
                }

                @Override
                public void onAnimationEnd() {
                    listener.onAnimationEnd(ValueAnimatorCompat.this);
                }

                @Override
                public void onAnimationCancel() {
                    listener.onAnimationCancel(ValueAnimatorCompat.this);
                }
            });
        }
    }

    public void setIntValues(int start, int end) {
        impl.setIntValues(start, end);
    }

    /**
     * Meaningful only after setIntValues has been called.
     */
    public int getAnimatedValue() {
        return impl.getAnimatedValue();
    }

    public void setFloatValues(float start, float end) {
        impl.setFloatValues(start, end);
    }

    public void setDuration(long duration) {
        impl.setDuration(duration);
    }

    public void cancel() {
        impl.cancel();
    }

    public float getAnimatedFraction() {
        return impl.getAnimatedFraction();
    }

    public long getDuration() {
        return impl.getDuration();
    }

}
