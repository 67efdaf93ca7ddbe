/*
 * OverScroller-backed scroller whose computeScrollOffset goes straight to OverScroller, skipping
 * the pending-finish step of OverScrollerWrapper; every other call is inherited.
 */
package com.belrebex.hejia.widget.photoview.scroller;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

/**
 * 重写{@link ScrollerProxy#computeScrollOffset()}，直接调用 OverScroller 的实现
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class IcsScroller extends OverScrollerWrapper {

    public IcsScroller(Context context) {
        super(context);
    }


    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }
}
