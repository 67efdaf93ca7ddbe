/*
 * Shows a swipeable onboarding guide of three image pages and a final page with an enter button. A
 * GuideHintView indicator follows the selected page. start and startFromSetting launch it with a
 * "fromSetting" flag, which onCreate stores. The last page's button reads that flag when tapped:
 * it either just closes the guide or routes to MainActivity or LoginActivity, depending on login
 * state. The pages list is built once and shared by the indicator count and the PagerAdapter,
 * which adds and removes those same views instead of inflating new ones.
 */
package com.belrebex.hejia.biz.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.login.widget.GuideHintView;
import com.belrebex.hejia.biz.main.MainActivity;
import com.belrebex.hejia.server.LoginManager;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppBaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private List<View> pages;
    private GuideHintView hintView;
    /**
     * True only when opened through startFromSetting(context, true). It is read only when the
     * enter button is tapped, so setting it after initViewPager in onCreate is still in time.
     */
    private boolean fromSetting;

    public static void start(Context context) {
        startFromSetting(context, false);
    }

    public static void startFromSetting(Context context, boolean fromSetting) {
        Intent intent = new Intent(context, GuideActivity.class);
        intent.putExtra("fromSetting", fromSetting);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initViews();
        initViewPager();
        fromSetting = getIntent().getBooleanExtra("fromSetting", false);
    }

    @Override
    protected int getTitleBarColor() {
        return getResources().getColor(R.color.c_white);
    }

    private void initViews() {
        hintView = (GuideHintView) findViewById(R.id.chv_hint);
        viewPager = (ViewPager) findViewById(R.id.vp_guide);
    }

    private void initViewPager() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // The indicator is optional here; a layout without chv_hint leaves paging working
                // and only skips the highlight update.
                if (hintView != null) {
                    hintView.setCurrent(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Page order here is the swipe order. The indicator count below is read from this list, so
        // every page must be added before initView.
        pages = new ArrayList<>();
        addGuidePage(R.drawable.guide1);
        addGuidePage(R.drawable.guide2);
        addGuidePage(R.drawable.guide3);
        addLastPage();

        // With three guide pages plus the last page, the indicator gets a count of 4.
        // setCurrent(0) matches the pager's starting page, because onPageSelected is not called
        // for the page shown when the adapter is first set.
        hintView.initView(pages.size(), 1);
        hintView.setCurrent(0);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Adds the prebuilt page view and returns that same view as the key, which
                // isViewFromObject matches by identity.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes by position from the same list, so the list must not change while the
                // adapter is attached.
                container.removeView(pages.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }
        });
    }

    private void addGuidePage(int id) {
        // Inflated with a null parent, so layout attributes on the root of guide_page_item are
        // dropped until ViewPager adds the view.
        ViewGroup group = (ViewGroup) getLayoutInflater().inflate(R.layout.guide_page_item, null);
        ((ImageView) group.findViewById(R.id.iv_back)).setImageResource(id);
        pages.add(group);
    }

    private void addLastPage() {
        ViewGroup group = (ViewGroup) getLayoutInflater().inflate(R.layout.guide_page_last, null);
        // Debounced, so a quick double tap does not start the next screen twice.
        group.findViewById(R.id.tv_enter).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Opened from settings, the button just returns there. Otherwise where it leads
                // depends on login state at the moment of the tap. finish()
                // keeps the guide out of the back stack.
                if (fromSetting) {
                    finish();
                    return;
                }
                if (LoginManager.getInstance().isLoggedIn()) {
                    MainActivity.start(GuideActivity.this);
                } else {
                    LoginActivity.start(GuideActivity.this);
                }
                finish();
            }
        });
        pages.add(group);
    }
}
