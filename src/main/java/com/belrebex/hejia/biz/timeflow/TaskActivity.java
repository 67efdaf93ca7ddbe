/*
 * Hosts two TaskListFragment pages behind a two-tab bar and shows one at a time by replacing the
 * content layout. The starting page comes from the intent, and tab selections switch pages. The
 * pause and stop buttons follow the TaskManager queue state and call resumeAll or cancelAll when
 * tapped. The fragments call back through CountListener to report a selection count and a finished
 * delete. Back first leaves delete mode on the current page before closing the screen.
 */
package com.belrebex.hejia.biz.timeflow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.widget.designtablayout.TabLayout;
import com.belrebex.component.widget.fonticon.FontIcon;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.timeflow.adapter.DownloadPageAdapter;
import com.belrebex.hejia.biz.timeflow.fragment.TaskListFragment;
import com.belrebex.hejia.biz.timeflow.task.TaskManager;
import com.belrebex.hejia.event.EventAlbumDetailUpdate;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TaskActivity extends AppBaseActivity implements TaskListFragment.CountListener {

    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.stop_btn)
    TextView stopBtn;
    @BindView(R.id.pause_btn)
    TextView pauseBtn;
    @BindView(R.id.title_tv)
    TextView titleTv;


    /**
     * Index 0 holds the newInstance(true) page and index 1 the newInstance(false) page, matching
     * the order of the two tabs added below.
     */
    private List<TaskListFragment> fragments = new ArrayList<>();
    private TaskListFragment currentFragment;
    private DownloadPageAdapter pageAdapter;
    private int pagePosition = 0;

    public static void start(Context context, int position) {
        Intent intent = new Intent(context, TaskActivity.class);
        intent.putExtra("pagePosition", position);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only 0 and 1 are usable: any other position makes fragments.get throw in showFragment.
        pagePosition = getIntent().getIntExtra("pagePosition", 0);


        currentFragment = TaskListFragment.newInstance(true);
        fragments.add(currentFragment);
        fragments.add(TaskListFragment.newInstance(false));
        pageAdapter = new DownloadPageAdapter(getSupportFragmentManager(), fragments);

        TabLayout.Tab dlTab = tabLayout.newTab().setText("下载列表");
        TabLayout.Tab utTab = tabLayout.newTab().setText("上传列表");
        tabLayout.addTab(dlTab);
        tabLayout.addTab(utTab);

        // Registered before the tab selection below, so selecting the upload tab also runs
        // showFragment.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        if (pagePosition == 1) {
            utTab.select();
        }

        // For position 1 the select call above has already shown this page through the listener;
        // this call shows page 0 when no tab change happens.
        showFragment(pagePosition);

        // Called directly so the buttons match the queue state as soon as the screen opens.
        onDeleteFinished();
        EventBus.getDefault().post(new EventAlbumDetailUpdate());
    }

    private void showFragment(int position) {
        currentFragment = fragments.get(position);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_layout, currentFragment);
        // Commits even after the activity's state has been saved, without throwing; such a change
        // may be lost if the activity is later recreated.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onDeleteFinished() {
        // Returns early while the buttons are unbound, so a fragment callback at that point does
        // nothing.
        if (pauseBtn == null || stopBtn == null) {
            return;
        }

        int state = TaskManager.getInstance().getQueueState();

        // State 0 shows only pause, 1 hides both, 2 shows only stop; any other value leaves the
        // buttons as they are.
        if (state == 0) {
            pauseBtn.setVisibility(View.VISIBLE);
            stopBtn.setVisibility(View.GONE);
        } else if (state == 1) {
            pauseBtn.setVisibility(View.GONE);
            stopBtn.setVisibility(View.GONE);
        } else if (state == 2) {
            stopBtn.setVisibility(View.VISIBLE);
            pauseBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCountChanged(int count, int total) {
        // For example a count of 3 out of 10 shows "3/10".
        titleTv.setText(count + "/" + total);
    }

    @Override
    public void onBackPressed() {
        // In delete mode, back restores the tabs and hides the count title instead of closing the
        // screen.
        if (currentFragment != null && currentFragment.isDeleteMode()) {
            tabLayout.setVisibility(View.VISIBLE);
            titleTv.setVisibility(View.GONE);
            currentFragment.setDeleteMode(false);
        } else {
            super.onBackPressed();
        }
    }


    @OnClick({R.id.stop_btn, R.id.pause_btn, R.id.title_bar, R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.back:
                onBackPressed();
                break;
            case R.id.pause_btn:
                // The buttons are swapped right away, without waiting for the queue state.
                stopBtn.setVisibility(View.VISIBLE);
                pauseBtn.setVisibility(View.GONE);
                TaskManager.getInstance().resumeAll();
                break;
            case R.id.stop_btn:
                stopBtn.setVisibility(View.GONE);
                pauseBtn.setVisibility(View.VISIBLE);
                TaskManager.getInstance().cancelAll();
                break;
        }
    }
}
