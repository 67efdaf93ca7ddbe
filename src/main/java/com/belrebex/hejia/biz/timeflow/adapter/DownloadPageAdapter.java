/*
 * Pages a given list of task-list fragments in a ViewPager, returning the fragment at each
 * position and a tab title from titles; the page count follows the list, or is zero when the list
 * is null.
 */
package com.belrebex.hejia.biz.timeflow.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belrebex.hejia.biz.timeflow.fragment.TaskListFragment;

import java.util.List;

public class DownloadPageAdapter extends FragmentStatePagerAdapter {
    private List<TaskListFragment> fragments;

    /**
     * Tab labels for the download list and the upload list, read by getPageTitle at the same
     * position as the fragment.
     */
    private String[] titles = new String[]{"下载列表", "上传列表"};

    public DownloadPageAdapter(FragmentManager fm, List<TaskListFragment> list) {
        super(fm);
        fragments = list;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
