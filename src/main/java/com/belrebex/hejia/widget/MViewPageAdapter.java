/*
 * Pages a fixed list of views for a ViewPager, using each View itself as the page key, so
 * isViewFromObject is a plain identity check. The list is held by reference, and getCount returns
 * 0 when it is null or empty.
 */
package com.belrebex.hejia.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.component.util.CollectionUtils;

import java.util.List;

public class MViewPageAdapter extends PagerAdapter {
    private List<View> pageViews;

    public MViewPageAdapter(List<View> list){
        pageViews = list;
    }

    @Override
    public int getCount() {
        if(CollectionUtils.isNotEmpty(pageViews)) return pageViews.size() ;
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // 将当前的Item view添加到container中
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Returns the same view it adds, which is the object isViewFromObject later compares.
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }

    // 从container中删除当前的Item view
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pageViews.get(position));
    }
}
