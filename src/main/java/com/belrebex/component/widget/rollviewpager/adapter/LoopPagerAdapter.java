package com.belrebex.component.widget.rollviewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.component.widget.rollviewpager.RollPagerView;

/**
 * Pager adapter that repeats its {@link #getDataCount()} pages endlessly when there are two or
 * more; subclasses build each page in {@link #createView(ViewGroup, int)} with the data position.
 */
public abstract class LoopPagerAdapter extends PagerAdapter {

    private final RollPagerView rollPagerView;

    public LoopPagerAdapter(RollPagerView rollPagerView) {
        this.rollPagerView = rollPagerView;
    }

    public abstract View createView(ViewGroup container, int position);

    public abstract int getDataCount();

    /**
     * A pager position in the middle of the loop that shows data position 0.
     */
    public int getStartPosition() {
        int count = getDataCount();
        if (count <= 1) {
            return 0;
        }
        int middle = Integer.MAX_VALUE / 2;
        return middle - middle % count;
    }

    @Override
    public int getCount() {
        int count = getDataCount();
        return count <= 1 ? count : Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createView(container, position % getDataCount());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt from the new data after every change.
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        rollPagerView.onDataChanged();
    }
}
