/*
 * Wraps the load-more list's touch dispatch to detect a downward drag made while the list cannot
 * scroll further up. Once detected, the gesture is withdrawn from the list by a synthetic cancel,
 * and its further moves and its release go only to the PullListener. Other touches, and all
 * touches when no listener is set, pass through unchanged.
 */
package com.belrebex.component.widget.pullrv;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;

/**
 * Load-more list that also reports a downward drag made while the list is at its top to a
 * {@link PullListener} (start, pulled distance in pixels, release); the listener draws the header
 * and starts the refresh.
 */
public class PullLoadRecycleView extends AutoLoadRecyclerView {

    private PullListener pullListener;
    private final int touchSlop;
    private float startY;
    /**
     * True from pull start until up or cancel; while set, the list receives no further events of
     * the gesture.
     */
    private boolean pulling = false;

    public PullLoadRecycleView(Context context) {
        this(context, null);
    }

    public PullLoadRecycleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullLoadRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPullListener(PullListener pullListener) {
        this.pullListener = pullListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (pullListener == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - startY;
                // A pull starts only when the finger has gone down more than the slop and the list
                // is at its top; startY is then reset so the reported distance counts from this
                // point. With slop 24 and a down at y 100, a move to 130 starts the pull and
                // reports 0, a move to 180 reports 50, and moving back above 130 reports 0.
                if (!pulling && dy > touchSlop && !canScrollVertically(-1)) {
                    pulling = true;
                    startY = ev.getY();
                    pullListener.onPullStart();
                    // The list and its items stop tracking this gesture.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (pulling) {
                    pullListener.onPulling((int) Math.max(0, ev.getY() - startY));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    pullListener.onPullRelease();
                    // The release is consumed here rather than passed on; the list already
                    // received its cancel at pull start.
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
