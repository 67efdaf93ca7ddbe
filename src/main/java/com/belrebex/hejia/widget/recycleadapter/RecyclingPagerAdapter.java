package com.belrebex.hejia.widget.recycleadapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 基于{@link PagerAdapter}对View的复用进行的封装
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final RecycleBin recycleBin;

    /**
     * Constructor
     */
    public RecyclingPagerAdapter() {
        this(new RecycleBin());
    }

    /**
     * Constructor
     *
     * @param mRecycleBin RecycleBin to store views
     */
    RecyclingPagerAdapter(RecycleBin mRecycleBin) {
        this.recycleBin = mRecycleBin;
        // getViewTypeCount is called from the constructor. A subclass override therefore runs
        // before the subclass's own fields are set and must not use them.
        recycleBin.setViewTypeCount(getViewTypeCount());
    }

    @Override
    public void notifyDataSetChanged() {
        // Active views move to scrap before the pager refreshes, so instantiateItem can reuse
        // them.
        recycleBin.scrapActiveViews();
        super.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int itemViewType = getItemViewType(position);
        View view = null;
        // A type of -1 opts out of recycling: no scrap view is offered, and destroyed views are
        // not kept.
        if (itemViewType != -1) {
            view = recycleBin.getScrapView(position, itemViewType);
        }
        view = getView(position, view, container);
        // getView must return a view without a parent, because it is added to the container here.
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);

        int viewType = getItemViewType(position);
        if (viewType != -1) {
            recycleBin.addScrapView(view, position, viewType);
        }
    }

    /**
     * 返回view中不同View的数目
     * <p>
     * 默认返回1
     *
     * @return
     */
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * 为{@link PagerAdapter#instantiateItem(android.view.ViewGroup, int)}生成View，
     * 其中{@code convertView}是可复用的View，可能为null
     *
     * @param position    The position of the item
     * @param convertView The (possible) recycled View to populate
     * @param container   The containing ViewGroup
     * @return The View for the item at {@code position}
     */
    public abstract View getView(int position, View convertView, ViewGroup container);

    /**
     * 根据position获取View类型
     * <p>
     * 默认的实现将返回相同的类型
     *
     * @param position The {@code position}
     */
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as its key, so an identity check is enough.
        return view == object;
    }
}
