/*
 * Shows the memorial schedules in a pull-to-refresh list that loads more pages on demand. It
 * receives data through the ScheduleListView callbacks and through EventBus change events. Items
 * are held in two lists: refreshList folds both together, sorts them with compare, and moves only
 * the first item plus every following item on the same day into displayList, which is what the
 * adapter shows. Paging uses lastBeginTime as a cursor and pageSize both as the request size and
 * to decide whether more pages exist. Item taps open a menu that leads to view, edit or delete,
 * and deletion goes through the presenter.
 */
package com.belrebex.hejia.biz.memorial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.widget.emptyview.StandardEmptyView;
import com.belrebex.component.widget.pullrv.PullLoadRecycleView;
import com.belrebex.component.widget.pullrv.RefreshListener;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.memorial.adapter.MemorialListAdapter;
import com.belrebex.hejia.biz.memorial.mvp.ScheduleListPresenter;
import com.belrebex.hejia.biz.memorial.mvp.ScheduleListView;
import com.belrebex.hejia.biz.memorial.model.ScheduleInfoVo;
import com.belrebex.hejia.event.EventMemorialChange;
import com.belrebex.hejia.utils.DateUtils;
import com.belrebex.hejia.widget.RefreshLoadingHeader;
import com.belrebex.hejia.widget.adapter.CommonAdapter;
import com.belrebex.hejia.widget.dialog.BottomListDialog;
import com.belrebex.hejia.widget.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：纪念日里列表
 */
public class MemorialListActivity extends AppBaseActivity implements   RefreshListener , AutoLoadRecyclerView.OnLoadMoreListener,ScheduleListView{


    @BindView(R.id.memorial_recycler_view)
    PullLoadRecycleView recyclerView;

    private MemorialListAdapter adapter;
    private RefreshLoadingHeader loadingHelper;

    /**
     * The items currently handed to the adapter, rebuilt on every refreshList.
     */
    private List<ScheduleInfoVo> displayList = new ArrayList<>();
    /**
     * Every held item not in displayList; refreshList draws displayList from here after sorting.
     */
    private List<ScheduleInfoVo> pendingList = new ArrayList<>();
    /**
     * Begin time of the last item of the most recently received page, in server order, and sent as
     * the cursor for the next request.
     */
    private long lastBeginTime;
    /**
     * A page shorter than this tells onSchedulesLoaded there is nothing more to load.
     */
    private int pageSize = 20;

    @BindView(R.id.rl_loading_container)
    RelativeLayout mRlContainer;
    @BindView(R.id.iv_loading)
    ImageView mIvLoading;

    @Override
    public ScheduleListPresenter createPresenter() {
        return new ScheduleListPresenter(this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MemorialListActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        //初始化下拉刷新UI
        loadingHelper = new RefreshLoadingHeader(this, mIvLoading, mRlContainer);
        // The header reports pull-to-refresh gestures back through onRefresh.
        loadingHelper.setRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setPullListener(loadingHelper);
        recyclerView.setLoadMoreListener(this);
        StandardEmptyView emptyView = new StandardEmptyView(this);
        emptyView.setImageRes(R.drawable.memorial_list_empty);
        emptyView.setTitle(R.string.memorial_list_hint);
        emptyView.setTitleMargin(0);
        emptyView.setMainButtonVisibility(View.GONE);
        recyclerView.setEmptyView(emptyView);

        // The adapter starts with pendingList, but each refreshList replaces its items with
        // displayList.
        adapter = new MemorialListAdapter(this, pendingList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 加载数据
     */
    @Override
    public void onSchedulesLoaded(List<ScheduleInfoVo> schedules, boolean toReplace) {
        // Loading state is ended first, so it stops whether or not the page has items.
        recyclerView.setLoading(false);
        loadingHelper.playHideAnimation();
        if (toReplace) {
            displayList.clear();
            pendingList.clear();
        }
        if (CollectionUtils.isNotEmpty(schedules)) {
            // displayList is folded back into pendingList here so that the duplicate check below
            // covers every held item.
            pendingList.addAll(displayList);
            displayList.clear();
            for (int i = 0; i < schedules.size(); i++) {
                // For each incoming schedule, at most one held item with the same scheduleshareId
                // is removed, searching from the end, so a reloaded item replaces its old copy
                // instead of appearing twice.
                for (int j = pendingList.size() - 1; j >= 0; j--) {
                    if (schedules.get(i).getScheduleshareId() == pendingList.get(j).getScheduleshareId()) {
                        pendingList.remove(j);
                        break;
                    }
                }
            }

            // The cursor is read from the last element before any sorting, so it follows the
            // server's order.
            lastBeginTime = schedules.get(schedules.size() - 1).getDetail().getBeginTime();
            pendingList.addAll(schedules);
            // With pageSize 20, a page of 20 leaves load-more on and a page of 7 turns it off; an
            // empty or null page also turns it off.
            if (schedules.size() < pageSize) {
                recyclerView.setHasMore(false);
            } else {
                recyclerView.setHasMore(true);
            }
        } else {
            recyclerView.setHasMore(false);
        }

        refreshList();
    }

    /**
     * 删除日程后回调
     */
    @Override
    public void onScheduleDeleted(long mScheduleShareId) {

        // displayList is searched first, and pendingList only if no match was found there; at most
        // one item is removed.
        boolean success = false;

        if (CollectionUtils.isNotEmpty(displayList)) {
            for (int i = displayList.size() - 1; i >= 0; i--) {
                if (displayList.get(i).getScheduleshareId() == mScheduleShareId) {
                    displayList.remove(i);
                    success = true;
                    break;
                }
            }
        }

        if (!success && CollectionUtils.isNotEmpty(pendingList)) {
            for (int i = pendingList.size() - 1; i >= 0; i--) {
                if (pendingList.get(i).getScheduleshareId() == mScheduleShareId) {
                    pendingList.remove(i);
                    break;
                }
            }
        }
        refreshList();
    }

    /**
     * Swaps in vo for the first held item with the same scheduleshareId, searching displayList
     * first; if nothing matches, nothing changes, but the list is still rebuilt.
     */
    public void updateSchedule(ScheduleInfoVo vo) {
        boolean success = false;

        if (CollectionUtils.isNotEmpty(displayList)) {
            for (int i = displayList.size() - 1; i >= 0; i--) {
                if (displayList.get(i).getScheduleshareId() == vo.getScheduleshareId()) {
                    displayList.set(i, vo);
                    success = true;
                    break;
                }
            }
        }

        if (!success && CollectionUtils.isNotEmpty(pendingList)) {
            for (int i = pendingList.size() - 1; i >= 0; i--) {
                if (pendingList.get(i).getScheduleshareId() == vo.getScheduleshareId()) {
                    pendingList.set(i, vo);
                    break;
                }
            }
        }

        refreshList();
    }

    public void addSchedule(ScheduleInfoVo vo) {
        // The new item goes into pendingList unsorted; refreshList places it.
        pendingList.add(vo);
        refreshList();
    }

    private void refreshList() {

        // Both lists are merged so that sorting and regrouping always start from the full set.
        if (CollectionUtils.isNotEmpty(displayList)) {
            pendingList.addAll(displayList);
            displayList.clear();
        }

        if (CollectionUtils.isNotEmpty(pendingList)) {
            Collections.sort(pendingList, (a, b) -> compare(a, b));
            // The first item after sorting fixes the day; every following item whose begin time
            // falls on the same day joins it, and the loop stops at the first item on another day.
            ScheduleInfoVo topVo = pendingList.remove(0);
            displayList.add(topVo);

            while (CollectionUtils.isNotEmpty(pendingList) && DateUtils.isSameDay(pendingList.get(0).getDetail().getBeginTime(), topVo.getDetail().getBeginTime())) {
                displayList.add(pendingList.remove(0));
            }
        }

        adapter.setItems(displayList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Items that are not overdue come before overdue ones. Within each group begin times are
     * compared numerically: non-overdue ascending, overdue descending.
     */
    private static int compare(ScheduleInfoVo a, ScheduleInfoVo b){
        // Example: non-overdue begin times 400 and 300 with overdue ones 100 and 200 sort as 300,
        // 400, 200, 100.
        if(a.isOverdue() && !b.isOverdue()){
            return 1;
        }else if(!a.isOverdue() && b.isOverdue()){
            return -1;
        }else if(a.isOverdue() && b.isOverdue()){
             return Long.compare(b.getDetail().getBeginTime(),   //降序排列
                    a.getDetail().getBeginTime());
        }else {
            return Long.compare(a.getDetail().getBeginTime(),
                    b.getDetail().getBeginTime());  //升序排列
        }

    }

    /**
     * 加载数据
     */
    private void loadSchedules() {
        ((ScheduleListPresenter) getPresenter()).loadSchedules(lastBeginTime, pageSize);
    }

    @OnClick(R.id.fi_create)
    public void onViewClicked() {
        // Only the create screen is opened; this list changes only when a change event or a
        // presenter callback arrives.
        MemorialDetailActivity.startCreate(this);
    }

    @Override
    public void showMessage(String msg) {
        // Stops the footer loading state and the header animation so that a message from the
        // presenter does not leave them running.
        recyclerView.setLoading(false);
        loadingHelper.playHideAnimation();
    }

    /**
     * Item操作
     */
    public void showItemMenu(final ScheduleInfoVo schedule) {

        // Every item gets the single view-detail entry; the user's own items get the
        // memorial_operate entries instead.
        String[] menus = new String[]{getResources().getString(R.string.view_detail)};
        String[] menusAll = null;
        if (schedule.createdByMyself()) {
            menusAll = getResources().getStringArray(R.array.memorial_operate);
            menus = menusAll;
        }

        final BottomListDialog dialog = new BottomListDialog(this, menus);
        dialog.setListener(new CommonAdapter.OnItemListener<String>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, String content,
                                    int position) {
                dialog.dismiss();
                if (schedule.createdByMyself()) {
                    // 自己创建
                    if (position == 0) {
                        MemorialDetailActivity.startEdit(MemorialListActivity.this, schedule);
                    } else {
                        new CommonDialog.TextBuilder(MemorialListActivity.this)
                                .setConfirmButtonRes(R.string.confirm, v -> confirmDelete(schedule, v))
                                .setCancelButton(R.string.cancel, null)
                                .setTitleRes(R.string.memorial_delete_title)
                                .create().show();
                    }
                } else {
                    // 家人创建，只显示详情
                    MemorialDetailActivity.startView(MemorialListActivity.this, schedule);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, String content,
                                           int position) {
                return false;
            }

            private void confirmDelete(final ScheduleInfoVo sche,final CommonDialog dialog) {
                ScheduleListPresenter scheduleListPresenter = (ScheduleListPresenter) getPresenter();
                // Only the presenter is asked to delete; displayList and pendingList change later,
                // through onScheduleDeleted or a type-3 change event.
                scheduleListPresenter.deleteSchedule(sche.getScheduleshareId());
            }
        });
        dialog.show();

    }



    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Resetting the cursor makes the next request go out with 0 instead of the last page's
        // begin time, and the result arrives through onSchedulesLoaded.
        lastBeginTime = 0;
        loadSchedules();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription is paired with unregister in onDestroy, and initView runs before
        // loadSchedules because the load callbacks use adapter, recyclerView and loadingHelper.
        EventBus.getDefault().register(this);
        initBackButton();
        initView();
        loadSchedules();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_memorial_list;
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        loadSchedules();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMemorialChange(EventMemorialChange eventChange) {

        // Event type 1 adds, 2 replaces by id, 3 deletes by id, and any other type is ignored;
        // delivery on the main thread matters because these calls change the lists and the
        // adapter.
        switch (eventChange.getType()) {
            case 1:
                addSchedule(eventChange.getInfo());
                break;
            case 2:
                updateSchedule(eventChange.getInfo());
                break;
            case 3:
                onScheduleDeleted(eventChange.getId());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
