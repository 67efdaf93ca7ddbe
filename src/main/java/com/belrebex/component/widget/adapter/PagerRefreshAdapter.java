/*
 * Pages a list of ready-made views: instantiateItem adds the view at a position to the container
 * and returns it as its own key, and destroyItem removes it again.
 */
package com.belrebex.component.widget.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PagerRefreshAdapter extends PagerAdapter{
	private List<View> views;

	@Override
	public int getCount() {
		return views==null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the view itself as the page
		// key.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = views.get(position);
		container.addView(v);
		return v;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE for every page makes notifyDataSetChanged rebuild all pages, so edits to
		// the view list appear.
		return POSITION_NONE;
	}
}
