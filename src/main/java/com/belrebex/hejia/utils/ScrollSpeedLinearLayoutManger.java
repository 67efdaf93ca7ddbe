/*
 * LinearLayoutManager whose smoothScrollToPosition uses a LinearSmoothScroller with a fixed time
 * per pixel, so programmatic smooth scrolls run at a speed set by speedFactor.
 */
package com.belrebex.hejia.utils;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    private Context context;
    /**
     * Milliseconds per density-independent pixel: calculateSpeedPerPixel divides it by density, so
     * a larger value scrolls more slowly.
     */
    private float  speedFactor = 5f;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Example: on a density-3 screen each pixel takes 5 / 3, about 1.67 ms, so a 1000
                // px scroll lasts roughly 1.7 seconds.
                return speedFactor / displayMetrics.density;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Direction comes from this layout manager, so it follows its orientation and
                // reverse-layout setting.
                return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

}
