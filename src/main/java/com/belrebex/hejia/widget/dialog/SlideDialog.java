/*
 * Plays a 200 ms translate on contentView: it comes in from one full view height below on show,
 * and goes out by that height before the real dismiss, which runs when the exit animation ends.
 * setContentView records the view for these animations and makes the dialog cancelable, including
 * by outside touches, so a view must be set before show. Both animations are built on first use
 * and reused afterwards.
 */
package com.belrebex.hejia.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.belrebex.hejia.R;

/**
 * Dialog whose content slides in from the bottom and slides out before dismissing.
 */
public class SlideDialog extends Dialog {

    public Context context;
    public View contentView;
    public Animation showAnimation;
    public Animation dismissAnimation;

    public SlideDialog(Context context) {
        super(context, R.style.share_dialog);
        this.context = context;
    }

    public SlideDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates with the stored context and no parent, then goes through the View overload so
        // contentView is recorded.
        setContentView(LayoutInflater.from(context).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);

        contentView = view;

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        super.show();

        playShowAnimation();
    }

    private void playShowAnimation() {
        if (showAnimation == null) {
            // Starts shifted down by the view's own height (1.0 of self on Y) and ends at its
            // laid-out position.
            showAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.f,
                    Animation.RELATIVE_TO_SELF, 0.f,
                    Animation.RELATIVE_TO_SELF, 1.f,
                    Animation.RELATIVE_TO_SELF, 0.f);
            showAnimation.setDuration(200);
        }

        // Runs after super.show, so the window is already showing when the animation starts.
        contentView.startAnimation(showAnimation);
    }

    private void playDismissAnimation() {
        if (dismissAnimation == null) {
            // Moves from the resting position down by one full view height.
            dismissAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.f,
                    Animation.RELATIVE_TO_SELF, 0.f,
                    Animation.RELATIVE_TO_SELF, 0.f,
                    Animation.RELATIVE_TO_SELF, 1.f);
            dismissAnimation.setDuration(200);
            // The real dismiss is deferred to the end of this animation.
            dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    finishDismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        contentView.startAnimation(dismissAnimation);
    }

    /**
     * Gives the listener a way to reach Dialog.dismiss without going through the override below,
     * which would only restart the animation.
     */
    private void finishDismiss() {
        super.dismiss();
    }

    /**
     * Closing is delayed by 200 ms, so isShowing stays true until the animation ends;
     * Dialog.cancel, which calls dismiss, also slides out.
     */
    @Override
    public void dismiss() {
        playDismissAnimation();
    }
}
