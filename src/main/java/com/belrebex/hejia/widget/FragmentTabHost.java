/*
 * Keeps one fragment per tab inside the container given to setup and switches between them with
 * hide and show transactions. setup must run first: it builds a hidden TabWidget when the layout
 * has none and routes TabHost's own change events here. onTabChanged calls doTabChanged, which
 * hides the previous fragment and shows or lazily creates the new one. While detached, only the
 * outside listener is told; onAttachedToWindow re-links fragments the FragmentManager kept from
 * saved state.
 */
package com.belrebex.hejia.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;

/**
 * TabHost whose tabs are fragments in a container. Switching tabs hides the old fragment and
 * shows the new one (added the first time), so fragments keep their views and get
 * onHiddenChanged instead of being rebuilt.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    /**
     * Tabs in the order added. Lookups by tag scan this list, so with duplicate tags the first one
     * wins.
     */
    private final ArrayList<TabInfo> tabs = new ArrayList<>();
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;
    private TabHost.OnTabChangeListener onTabChangeListener;
    private TabInfo lastTab;
    private boolean attached;

    static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    static class DummyTabFactory implements TabHost.TabContentFactory {
        private final Context context;

        DummyTabFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            // TabHost needs content for every tab. An empty zero-size view satisfies it because
            // the real content lives in the fragment container.
            View v = new View(context);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    public FragmentTabHost(Context context) {
        super(context, null);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before the first addTab. containerId is the view that holds the fragments.
     */
    public void setup(Context context, FragmentManager manager, int containerId) {
        // The hierarchy must exist before super.setup, which looks up android.R.id.tabs and
        // tabcontent and throws when they are missing.
        ensureHierarchy(context);
        super.setup();
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
        // Registers with the superclass directly. The overridden setOnTabChangedListener only
        // stores an outside listener, which onTabChanged calls after switching fragments.
        super.setOnTabChangedListener(this);
        // A view without an id doesn't save its instance state, so the current tab would not be
        // restored.
        if (getId() == View.NO_ID) {
            setId(android.R.id.tabhost);
        }
    }

    /**
     * TabHost needs a TabWidget and a tab content view; hidden ones are added when the layout
     * has none.
     */
    private void ensureHierarchy(Context context) {
        // tabcontent is only checked inside this branch, so it is added only to a layout that also
        // lacks a TabWidget.
        if (findViewById(android.R.id.tabs) == null) {
            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.VERTICAL);
            addView(ll, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            TabWidget tw = new TabWidget(context);
            tw.setId(android.R.id.tabs);
            tw.setOrientation(TabWidget.HORIZONTAL);
            tw.setVisibility(View.GONE);
            ll.addView(tw, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));

            if (findViewById(android.R.id.tabcontent) == null) {
                FrameLayout fl = new FrameLayout(context);
                fl.setId(android.R.id.tabcontent);
                ll.addView(fl, new LinearLayout.LayoutParams(0, 0, 0));
            }
        }
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        onTabChangeListener = l;
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new DummyTabFactory(context));
        final String tag = tabSpec.getTag();
        final TabInfo info = new TabInfo(tag, clss, args);

        if (attached) {
            // A fragment left from a saved state is hidden until its tab is chosen.
            info.fragment = fragmentManager.findFragmentByTag(tag);
            if (info.fragment != null && !info.fragment.isHidden()) {
                fragmentManager.beginTransaction().hide(info.fragment).commit();
            }
        }

        tabs.add(info);
        // super.addTab can change the current tab and call back into onTabChanged; while detached,
        // that only reaches the outside listener.
        addTab(tabSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a restore, the FragmentManager may already hold fragments under these tags. Each
        // is re-linked; the current one stays and the rest are hidden in one transaction.
        final String currentTag = getCurrentTabTag();
        FragmentTransaction ft = null;
        for (TabInfo tab : tabs) {
            tab.fragment = fragmentManager.findFragmentByTag(tab.tag);
            if (tab.fragment != null && !tab.fragment.isHidden()) {
                if (tab.tag.equals(currentTag)) {
                    lastTab = tab;
                } else {
                    if (ft == null) {
                        ft = fragmentManager.beginTransaction();
                    }
                    ft.hide(tab.fragment);
                }
            }
        }
        attached = true;
        ft = doTabChanged(currentTag, ft);
        if (ft != null) {
            ft.commit();
            // Executing right away means the current tab's fragment view exists as soon as
            // attachment finishes.
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public void onTabChanged(String tabId) {
        if (attached) {
            // commit only schedules the transaction; it runs later on the main thread.
            final FragmentTransaction ft = doTabChanged(tabId, null);
            if (ft != null) {
                ft.commit();
            }
        }
        if (onTabChangeListener != null) {
            onTabChangeListener.onTabChanged(tabId);
        }
    }

    /**
     * Returns ft unchanged, possibly null, when the tab did not change. Example: going from tab a
     * to tab b with no fragment yet hides a's fragment, then instantiates b's class with its args
     * and adds it under tag b.
     */
    private FragmentTransaction doTabChanged(String tag, FragmentTransaction ft) {
        final TabInfo newTab = getTabInfoForTag(tag);
        if (lastTab != newTab) {
            if (ft == null) {
                ft = fragmentManager.beginTransaction();
            }
            if (lastTab != null && lastTab.fragment != null) {
                ft.hide(lastTab.fragment);
            }
            if (newTab != null) {
                if (newTab.fragment == null) {
                    // Fragment.instantiate creates the class by name through reflection, so it
                    // needs a public no-argument constructor. The tag lets findFragmentByTag find
                    // the fragment after a restore.
                    newTab.fragment = Fragment.instantiate(context, newTab.clss.getName(), newTab.args);
                    ft.add(containerId, newTab.fragment, newTab.tag);
                } else {
                    ft.show(newTab.fragment);
                }
            }
            lastTab = newTab;
        }
        return ft;
    }

    /**
     * An unknown tag gives null; doTabChanged then hides the previous fragment and shows none.
     */
    private TabInfo getTabInfoForTag(String tabId) {
        for (TabInfo info : tabs) {
            if (info.tag.equals(tabId)) {
                return info;
            }
        }
        return null;
    }
}
