/*
 * Drives a pull-to-refresh header. While the user drags, the container grows to half the pull
 * distance. On release it either opens to a fixed loading height and starts spinning the image, or
 * shrinks back to zero. Once it is open, the refresh listener is told to refresh; if no listener
 * is set, the header closes again. The caller ends a refresh with playHideAnimation, which shrinks
 * the image, swaps in the logo, grows it back, pauses and closes. The shared refreshing flag
 * freezes pull resizing and makes release a no-op until the closing animation ends.
 */
package com.belrebex.hejia.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belrebex.component.util.CommonUtils;
import com.belrebex.component.util.HandlerUtils;
import com.belrebex.component.widget.pullrv.PullListener;
import com.belrebex.component.widget.pullrv.RefreshListener;
import com.belrebex.component.widget.pullrv.SimpleAnimatorListener;
import com.belrebex.hejia.R;

public class RefreshLoadingHeader implements PullListener {

    /**
     * Serves both as the height a release must reach to start refreshing and as the height the
     * header rests at while refreshing.
     */
    private static final int LOADING_HEIGHT = CommonUtils.dipToPxApp(35);
    private Context context;
    private ImageView imageView;
    private RelativeLayout container;
    private ObjectAnimator rotateAnimator;
    /**
     * Set when a release opens the header; cleared only when an animation down to 0 finishes. It
     * gates onPulling, onPullRelease and playHideAnimation.
     */
    private boolean refreshing = false;
    private RefreshListener refreshListener;

    public RefreshLoadingHeader(Context context, ImageView imageView, RelativeLayout container) {
        this.context = context;
        this.imageView = imageView;
        this.container = container;
        initRotateAnimator();
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    private void initRotateAnimator() {
        rotateAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0.0F, 359.0F);
        rotateAnimator.setDuration(700);
        // A repeat count of -1 is ValueAnimator.INFINITE, so the spin runs until end() is called,
        // either when the header finishes closing or in playShowAnimation.
        rotateAnimator.setRepeatCount(-1);
        rotateAnimator.setInterpolator(new LinearInterpolator());
    }

    /**
     * Writes into the container's existing layout params, so the container must already have them;
     * every height change, including each animation frame, goes through here.
     */
    public void setContainerHeight(int height) {
        ViewGroup.LayoutParams lp = this.container.getLayoutParams();
        lp.height = height;
        this.container.setLayoutParams(lp);
        this.container.requestLayout();
    }

    @Override
    public void onPulling(int pullHeight) {
        if (!this.refreshing) {
            // Example: a 100 px pull gives a 50 px header, and a 101 px pull also gives 50 because
            // integer division drops the remainder.
            this.setContainerHeight(pullHeight / 2);
        }
    }

    @Override
    public void onPullRelease() {
        if (this.refreshing) {
            return;
        }
        // Uses the container's current height, not the pull distance. Since the container is half
        // the pull, the user must drag at least twice LOADING_HEIGHT to start a refresh.
        if (this.container.getHeight() >= LOADING_HEIGHT) {
            this.refreshing = true;
            this.rotateAnimator.start();
            this.animateHeight(LOADING_HEIGHT);
        } else {
            this.animateHeight(0);
        }

    }

    private void animateHeight(final int height) {
        // Animates linearly from the current height to the target over 300 ms; each frame goes
        // through onHeightAnimated into setContainerHeight.
        ValueAnimator va = ValueAnimator.ofInt(new int[]{this.container.getHeight(), height});
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RefreshLoadingHeader.this.onHeightAnimated(animation);
            }
        });
        va.setDuration(300);
        va.setInterpolator(new LinearInterpolator());
        va.start();
        va.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A height of 0 marks the end of a close: stop the spin, restore the loading-dot
                // image and clear refreshing so the next pull works again.
                if (height == 0) {
                    RefreshLoadingHeader.this.rotateAnimator.end();
                    RefreshLoadingHeader.this.imageView.setImageDrawable(RefreshLoadingHeader.this.context.getResources().getDrawable(R.drawable.work_loading_dot));
                    RefreshLoadingHeader.this.refreshing = false;
                } else {
                    // Reaching LOADING_HEIGHT hands control to the listener. Without a listener,
                    // refreshing would stay true and block every later pull, so the header closes
                    // at once.
                    if (RefreshLoadingHeader.this.refreshListener != null) {
                        RefreshLoadingHeader.this.refreshListener.onRefresh();
                    } else {
                        RefreshLoadingHeader.this.animateHeight(0);
                    }

                }
            }
        });
    }

    private void onHeightAnimated(ValueAnimator animation) {
        int layoutHeight = ((Integer) animation.getAnimatedValue()).intValue();
        this.setContainerHeight(layoutHeight);
    }

    /**
     * Does nothing unless a refresh is in progress. It shrinks the image to 1/5 on both axes over
     * 300 ms, then chains into playShowAnimation.
     */
    public void playHideAnimation() {
        if (this.refreshing) {
            ObjectAnimator hideX = ObjectAnimator.ofFloat(this.imageView, "scaleX", new float[]{1.0F, 1.0F / 5.0F});
            ObjectAnimator hideY = ObjectAnimator.ofFloat(this.imageView, "scaleY", new float[]{1.0F, 1.0F / 5.0F});
            AnimatorSet hideSet = new AnimatorSet();
            hideSet.play(hideX).with(hideY);
            hideSet.setDuration(300);
            hideSet.setInterpolator(new LinearInterpolator());
            hideSet.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    RefreshLoadingHeader.this.playShowAnimation();
                }
            });
            hideSet.start();
        }

    }

    /**
     * The whole hide sequence takes 300 ms to shrink, 200 ms to grow, a 300 ms pause, then a 300
     * ms close: about 1.1 s from playHideAnimation until refreshing is cleared.
     */
    private void playShowAnimation() {
        this.rotateAnimator.end();
        this.imageView.setImageDrawable(this.context.getResources().getDrawable(R.mipmap.logo));
        ObjectAnimator showX = ObjectAnimator.ofFloat(this.imageView, "scaleX", new float[]{1.0F / 5.0F, 1.0F});
        ObjectAnimator showY = ObjectAnimator.ofFloat(this.imageView, "scaleY", new float[]{1.0F / 5.0F, 1.0F});
        AnimatorSet showSet = new AnimatorSet();
        showSet.play(showX).with(showY);
        showSet.setDuration(200);
        showSet.setInterpolator(new LinearInterpolator());
        showSet.addListener(new SimpleAnimatorListener() {
            private void collapse() {
                RefreshLoadingHeader.this.animateHeight(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The header closes only after this 300 ms delay, so the logo stays visible
                // briefly at full size.
                HandlerUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        collapse();
                    }
                }, 300L);
            }
        });
        showSet.start();
    }

    /**
     * Nothing to prepare here; height tracking starts with the first onPulling call.
     */
    @Override
    public void onPullStart() {
    }


}
