/*
 * Shows the user's families in a vertical list, with a bottom bar holding an open button that
 * switches to the network configuration screen. onCreate attaches the adapter to the shared
 * families list and binds the button. It then asks the presenter for family details and a member
 * count, and the presenter answers through showFamilyDetails and showMemberCount. The adapter
 * holds the same list object, so each update changes that list in place and then notifies the
 * adapter.
 */
package com.belrebex.hejia.biz.family;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.base.Presenter;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.widget.TitleTopBar;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.family.presenter.FamilyDetailPresenter;
import com.belrebex.hejia.biz.family.presenter.FamilyDetailView;
import com.belrebex.hejia.biz.family.adapter.ChooseFamilyAdapter;
import com.belrebex.hejia.biz.family.model.FamilyDetailVO;
import com.belrebex.hejia.biz.main.NetConfigActivity;

import java.util.ArrayList;
import java.util.List;

public class ChooseFamilyActivity extends AppBaseActivity implements FamilyDetailView {
    @BindView(R.id.title_bar)
    TitleTopBar titleBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.open_tv)
    TextView openTv;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;

    private ChooseFamilyAdapter adapter;
    /**
     * The one list instance shared with the adapter; showFamilyDetails clears and refills it
     * rather than replacing it, because a new list would not be seen by the adapter.
     */
    private List<FamilyDetailVO> families = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_family;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ChooseFamilyActivity.class));
    }

    @Override
    public Presenter createPresenter() {
        // onCreate casts getPresenter() to FamilyDetailPresenter, so the object built here must
        // stay of that type or the casts fail at runtime.
        return onDeleteFinished();
    }

    public FamilyDetailPresenter onDeleteFinished() {
        return new FamilyDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter and layout manager are set up before the presenter loads start, because
        // showFamilyDetails calls adapter.notifyDataSetChanged and needs the adapter to exist.
        adapter = new ChooseFamilyAdapter(this, families);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        setDebouncedClick(openTv, this::openNetConfig);

        ((FamilyDetailPresenter) getPresenter()).loadFamilyDetails();
        ((FamilyDetailPresenter) getPresenter()).loadMemberCount();
    }

    private void openNetConfig(View view){
        NetConfigActivity.start(this);
    }

    @Override
    public void showFamilyDetails(List<FamilyDetailVO> familyDetails) {
        // Clearing first means a null or empty result leaves an empty list on screen instead of
        // the previous families.
        families.clear();
        if (CollectionUtils.isNotEmpty(familyDetails)) {
            families.addAll(familyDetails);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMemberCount(Integer netState) {
        // Only a state of exactly 1 shows the bottom bar with the open button; 0 or any other
        // value hides it with GONE, so it takes no space.
        if (netState == 1) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

}
