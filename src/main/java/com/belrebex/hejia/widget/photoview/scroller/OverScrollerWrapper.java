/*
 * Adapts android.widget.OverScroller to ScrollerProxy, forwarding fling, finish and position calls
 * to one instance that subclasses share through the protected field.
 */
package com.belrebex.hejia.widget.photoview.scroller;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class OverScrollerWrapper extends ScrollerProxy {
    protected final OverScroller scroller;
    private boolean pendingFinish = false;

    public OverScrollerWrapper(Context context) {
        this.scroller = new OverScroller(context);
    }

    @Override
    public boolean computeScrollOffset() {
        // When pendingFinish is set, one extra step is taken and discarded and the flag is
        // cleared, so the value returned comes from the second call.
        if (pendingFinish) {
            scroller.computeScrollOffset();
            pendingFinish = false;
        }
        return scroller.computeScrollOffset();
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        // Unlike the Scroller-based proxy, overX and overY are passed through, so the fling can
        // run past the bounds by that many pixels before springing back.
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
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
