/*
 * Holds a height-wrapping ViewPager that fills the width and keeps an optional page indicator in
 * step with it. The LoopPagerAdapter presents its pages at very large pager positions, so every
 * indicator update reduces the pager position modulo the adapter's data count. Setting the
 * adapter, and the adapter's own notifyDataSetChanged through onDataChanged, both jump to the
 * adapter's start position and rebuild the indicator.
 */
package com.belrebex.component.widget.rollviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.belrebex.component.widget.rollviewpager.adapter.LoopPagerAdapter;

/**
 * Banner: a ViewPager that loops over the pages of a {@link LoopPagerAdapter}, with an optional
 * {@link HintView} that follows the current page.
 */
public class RollPagerView extends RelativeLayout {

    /**
     * Gravity code 1, which HintView documents as centre.
     */
    private static final int HINT_GRAVITY_CENTER = 1;

    private final ViewPager viewPager;
    private LoopPagerAdapter adapter;
    private HintView hintView;

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollPagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewPager = new WrapViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pager positions run far past the data count, so the indicator gets the data
                // position: with 3 pages, pager position 3001 shows dot 1. A count of 0 is skipped
                // so the modulo never divides by zero.
                if (hintView != null && adapter != null) {
                    int count = adapter.getDataCount();
                    if (count > 0) {
                        hintView.setCurrent(position % count);
                    }
                }
            }
        });
    }

    public void setAdapter(LoopPagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        onDataChanged();
    }

    /**
     * Builds the indicator at once if an adapter is already set; otherwise setAdapter builds it
     * later.
     */
    public void setHintView(HintView hintView) {
        this.hintView = hintView;
        initHint();
    }

    public void setHintViewVisibility(int visibility) {
        if (hintView instanceof View) {
            ((View) hintView).setVisibility(visibility);
        }
    }

    /**
     * Called by the adapter after its data changed: shows the first page again and rebuilds the
     * indicator.
     */
    public void onDataChanged() {
        if (adapter == null) {
            return;
        }
        // Jumps without animation to the adapter's start position, which shows data position 0 in
        // the middle of the loop, so the user can page both ways.
        viewPager.setCurrentItem(adapter.getStartPosition(), false);
        initHint();
    }

    private void initHint() {
        if (hintView == null || adapter == null) {
            return;
        }
        int count = adapter.getDataCount();
        hintView.initView(count, HINT_GRAVITY_CENTER);
        // initView still runs for zero pages, but setCurrent is skipped because position % 0 would
        // throw.
        if (count > 0) {
            hintView.setCurrent(viewPager.getCurrentItem() % count);
        }
    }

    /**
     * Takes the height of its tallest page when its own height is not fixed.
     */
    private static class WrapViewPager extends ViewPager {

        WrapViewPager(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // With a fixed height, normal ViewPager measuring is kept. Otherwise each page the
            // pager holds is measured with unlimited height, and the tallest sets an exact height:
            // pages of 300 and 420 pixels give 420. With no pages, or only zero heights, the
            // original spec is passed on.
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                int height = 0;
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    height = Math.max(height, child.getMeasuredHeight());
                }
                if (height > 0) {
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                }
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
