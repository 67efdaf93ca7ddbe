/*
 * Shows one family member's details: a paged, newest-first list of call records and that member's
 * schedules, both drawn by one MemberDetailAdapter that reads the shared detailList and
 * scheduleList. onCreate reads the member from the "familyMemberVO" extra and asks
 * CallRecordPresenter for records and schedules. The presenter answers through showCallRecords and
 * showSchedules, which refill the lists and notify the adapter. EventBus is registered in onCreate
 * and unregistered in onDestroy; its main-thread events update the member, close the screen, reset
 * paging or reload schedules.
 */
package com.belrebex.hejia.biz.family;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.widget.TitleTopBar;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.family.adapter.MemberDetailAdapter;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.family.model.FamilyMemberVO;
import com.belrebex.hejia.biz.family.model.MemberDetailViewVO;
import com.belrebex.hejia.biz.family.presenter.CallRecordPresenter;
import com.belrebex.hejia.biz.family.presenter.CallRecordView;
import com.belrebex.hejia.biz.memorial.model.ScheduleInfoVo;
import com.belrebex.hejia.event.EventChangeMember;
import com.belrebex.hejia.event.EventMemorialChange;
import com.belrebex.hejia.event.EventRefreshPhoneRecord;
import com.belrebex.hejia.server.LoginManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberDetailActivity extends AppBaseActivity<CallRecordPresenter> implements CallRecordView {

    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.title_bar)
    TitleTopBar titleBar;
    @BindView(R.id.recycler_view)
    AutoLoadRecyclerView recyclerView;

    private MemberDetailAdapter adapter;
    /**
     * The adapter holds this same list object, so it is changed in place and never reassigned; a
     * new list would leave the adapter showing the old one.
     */
    private List<MemberDetailViewVO> detailList = new ArrayList<>();
    private List<ScheduleInfoVo> scheduleList = new ArrayList<>();
    private FamilyMemberVO familyMember;
    /**
     * Next page to request: 1 at start and after a record-refresh event, incremented in
     * showCallRecords.
     */
    private int pageNo = 1;

    /**
     * onCreate reads the member back under the same "familyMemberVO" key and calls getUid() on it,
     * so a start without this extra ends in a NullPointerException.
     */
    public static void start(Context context, FamilyMemberVO familyMemberVO) {
        Intent intent = new Intent(context, MemberDetailActivity.class);
        intent.putExtra("familyMemberVO", familyMemberVO);
        context.startActivity(intent);
    }

    @Override
    public CallRecordPresenter createPresenter() {
        return new CallRecordPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        familyMember = (FamilyMemberVO) getIntent().getSerializableExtra("familyMemberVO");
        adapter = new MemberDetailAdapter(this, detailList, scheduleList, familyMember);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Load-more from the list goes through isTranslucentOrFloating, which reuses the current
        // pageNo.
        recyclerView.setLoadMoreListener(this::isTranslucentOrFloating);

        setDebouncedClick(rightTv, this::onAddMemberClick);
        // Call records are requested only for other members; for the signed-in user only schedules
        // load, and the edit button is hidden below.
        if (!LoginManager.getInstance().getUserId().equals(familyMember.getUid())) {
            getPresenter().loadCallRecords(pageNo, familyMember.getUid(), true);
        }
        getPresenter().loadSchedules(familyMember.getUid());
        if (LoginManager.getInstance().getUserId().equals(familyMember.getUid())) {
            rightTv.setVisibility(View.GONE);
        } else {
            rightTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the next page only once detailList holds rows, so reaching the end of an empty list
     * sends no request.
     */
    private void isTranslucentOrFloating() {
        if (CollectionUtils.isNotEmpty(detailList)) {
            getPresenter().loadCallRecords(pageNo, familyMember.getUid(), true);
        }
    }

    private void onAddMemberClick(View view) {
        AddMemberActivity.startEditMember(this, FamilyManager.getInstance().getCurrentFamilyId(), familyMember);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_member_detail;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventChangeMember event) {
        // Events for other members are ignored; they are matched by uid, not by object identity.
        if (event == null || event.familyMemberVO == null
                || !familyMember.getUid().equals(event.familyMemberVO.getUid())) {
            return;
        }
        if (event.delete) {
            finish();
        } else {
            // Keeps the activity's reference in step with the adapter, so later uid checks and the
            // edit screen use the updated member.
            familyMember = event.familyMemberVO;
            adapter.setMember(familyMember);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventRefreshPhoneRecord record) {
        if (record == null || !familyMember.getUid().equals(record.targetUid)) {
            return;
        }
        // Clears the rows and resets paging before reloading page 1, so the fresh records replace
        // the old ones instead of being added to them.
        detailList.clear();
        pageNo = 1;
        getPresenter().loadCallRecords(pageNo, familyMember.getUid(), false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMemorialChange eventMemorialChange) {
        getPresenter().loadSchedules(familyMember.getUid());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showCallRecords(LongSparseArray<MemberDetailViewVO> detailVOList, boolean hasMore) {
        // Advances before the list is built, so the next load-more asks for the page after the one
        // just shown.
        pageNo++;
        // detailList is replaced by every value in detailVOList rather than added to.
        detailList.clear();
        List<MemberDetailViewVO> tmpList = new ArrayList<>();
        if (detailVOList.size() > 0) {
            for (int i = 0; i < detailVOList.size(); i++) {
                tmpList.add(detailVOList.valueAt(i));
            }
        }
        Collections.sort(tmpList, (observer, observed) -> compareByCallTime(observer, observed));
        detailList.addAll(tmpList);
        adapter.notifyDataSetChanged();
        // The loading flag stays set once the server reports no more pages, so load-more stops.
        recyclerView.setLoading(!hasMore);
    }

    // newest call first
    private static int compareByCallTime(MemberDetailViewVO observer, MemberDetailViewVO observed) {
        // The arguments are swapped in Long.compare: for call times 100 and 200, compare(200, 100)
        // is positive, so the 100 entry sorts after the 200 entry.
        return Long.compare(observed.getCallTime(), observer.getCallTime());
    }

    @Override
    public void showSchedules(List<ScheduleInfoVo> scheduleInfoVoList, boolean first) {
        // Each call replaces the schedule list; a null or empty result leaves it empty before the
        // adapter is notified.
        scheduleList.clear();
        if (CollectionUtils.isNotEmpty(scheduleInfoVoList)) {
            scheduleList.addAll(scheduleInfoVoList);
        }
        adapter.notifyDataSetChanged();
    }
}
