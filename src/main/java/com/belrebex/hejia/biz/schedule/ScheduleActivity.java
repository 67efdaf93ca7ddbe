/*
 * Hosts a ScheduleFragment in fl_workbench and offers setters for the title and the today icon.
 * The today icon scrolls the fragment back to today. The add button registers listeners on the
 * float action layout. Expanding the layout hides the add button and darkens the status bar;
 * collapsing restores both. Choosing item 1 opens a schedule detail and item 2 a new memorial,
 * both for the fragment's selected date. Back collapses an expanded layout before it leaves the
 * screen.
 */
package com.belrebex.hejia.biz.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.component.widget.fonticon.FontIcon;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.memorial.MemorialDetailActivity;
import com.belrebex.hejia.biz.schedule.fragment.ScheduleFragment;
import com.belrebex.hejia.biz.schedule.widget.ScheduleFloatActionLayout;

public class ScheduleActivity extends AppBaseActivity {
    private ScheduleFragment scheduleFragment;

    @BindView(R.id.fi_today)
    FontIcon fiToday;
    @BindView(R.id.title)
    TextView titleTv;
    @BindView(R.id.float_action_layout)
    ScheduleFloatActionLayout floatActionLayout;
    @BindView(R.id.fab_add)
    View fabAdd;

    public static void start(Context context) {
        Intent intent = new Intent(context, ScheduleActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initBackButton();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        scheduleFragment = ScheduleFragment.newInstance();
        // The fragment receives this activity before it is added.
        scheduleFragment.setActivity(this);
        fragmentTransaction.add(R.id.fl_workbench, scheduleFragment);
        fragmentTransaction.commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_schedule;
    }

    public void setTodayIconVisibility(int visibility) {
        fiToday.setVisibility(visibility);
    }

    public void setTitleText(String title) {
        titleTv.setText(title);
    }

    @OnClick(R.id.fi_today)
    public void setBackToToday() {
        // The null check covers clicks that might arrive before onCreate has created the fragment.
        if (scheduleFragment != null) {
            scheduleFragment.scrollToToday();
        }
    }

    @OnClick(R.id.fab_add)
    public void add() {
        // Each tap calls setListeners again with new listener objects.
        setFloatActionListener();
    }

    private void setFloatActionListener() {
        floatActionLayout.setListeners(this::onFloatActionSelected, new ScheduleFloatActionLayout.ExpandListener() {
            @Override
            public void onExpand() {
                fabAdd.setVisibility(View.GONE);
                // 改变状态栏颜色
                CommonUtils.applyStatusBarStyle(ScheduleActivity.this, getResources().getColor(R.color.c_black_30));
            }

            @Override
            public void onCollapse() {
                fabAdd.setVisibility(View.VISIBLE);
                // 恢复状态栏颜色
                CommonUtils.applyStatusBarStyle(ScheduleActivity.this, getResources().getColor(R.color.title_background));
            }
        });
    }

    /**
     * Index 1 opens schedule detail and index 2 opens memorial creation. Any other index does
     * nothing. Both read the date currently selected in the fragment.
     */
    private void onFloatActionSelected(View view, int index) {

        if (index == 1) {
            ScheduleDetailActivity.launchForDate(this, scheduleFragment.getSelectedDate());
        } else if (index == 2) {
            MemorialDetailActivity.startCreateWithDate(this, scheduleFragment.getSelectedDate());

        }
    }

    @Override
    public void onBackPressed() {
        // A true return means the press was used to collapse the expanded layout, so the activity
        // stays open.
        if (floatActionLayout.collapseIfExpanded()) {
            return;
        }

        super.onBackPressed();
    }
}
