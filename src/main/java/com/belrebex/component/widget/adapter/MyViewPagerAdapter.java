/*
 * Feeds a view pager from a list of fragments and a parallel list of titles: the pager sizes
 * itself with getCount, then asks getItem and getPageTitle for each position.
 */
package com.belrebex.component.widget.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MyViewPagerAdapter extends FragmentPagerAdapter {
	   @Override
	    public CharSequence getPageTitle(int position) {
	        // A null or shorter title list yields an empty title instead of an exception.
	        if(titles != null && position<titles.size()){
	        	return titles.get(position);
	        }else{
	        	return "";
	        }
	    }
	private List<Fragment> fragments;
	private List<String> titles ;
	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	protected MyViewPagerAdapter() {
		super(null);
	}

}
