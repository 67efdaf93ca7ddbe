/*
 * Adapts android.widget.Scroller to the ScrollerProxy interface by forwarding each call to one
 * Scroller instance.
 */
package com.belrebex.hejia.widget.photoview.scroller;

import android.content.Context;
import android.widget.Scroller;

/**
 * The equivalent of the {@link android.widget.OverScroller}. To be used when we need
 * to use the {@link Scroller} instead of the {@link android.widget.OverScroller}.
 *
 */
public class LegacyScroller extends ScrollerProxy {

    private final Scroller scroller;

    public LegacyScroller(Context context) {
        this.scroller = new Scroller(context);
    }

    /**
     * Advances the animation and returns true while it is still running; callers read
     * getCurrX/getCurrY after it.
     */
    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }

    /**
     * Scroller.fling has no overscroll arguments, so overX and overY are dropped and the fling
     * stops at the min/max bounds.
     */
    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    @Override
    public void forceFinished(boolean finished) {
        scroller.forceFinished(finished);
    }

    @Override
    public boolean isFinished() {
        return scroller.isFinished();
    }

    @Override
    public int getCurrX() {
        return scroller.getCurrX();
    }

    @Override
    public int getCurrY() {
        return scroller.getCurrY();
    }
}
