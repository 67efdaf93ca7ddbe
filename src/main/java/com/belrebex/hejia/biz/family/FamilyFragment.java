/*
 * Family tab: lists the current family's members, shows the family name as a title only once the
 * list header has scrolled away, and offers two icons that open the family settings and family
 * chooser screens. The fragment listens on EventBus from onCreate to onDestroy. On
 * EventRefreshCurrentFamily it repeats the two loads from onCreateView: the member list and the
 * virtual network config for FamilyManager's current family. The presenter answers through
 * showMemberList, showVirtualNetConfig and showRechargeConfig; the adapter also holds the
 * presenter, so its rows can call it directly.
 */
package com.belrebex.hejia.biz.family;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.belrebex.component.base.BaseFragment;
import com.belrebex.component.base.Presenter;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.component.protocol.openhjconf.ConfigValueDTO;
import com.belrebex.component.widget.fonticon.FontIcon;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.family.presenter.FamilyMemberListPresenter;
import com.belrebex.hejia.biz.family.presenter.FamilyMemberListView;
import com.belrebex.hejia.biz.family.adapter.FamilyAdapter;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.family.model.FamilyMemberViewVO;
import com.belrebex.hejia.biz.family.model.FamilyVO;
import com.belrebex.hejia.biz.main.model.ConfigContentItemVO;
import com.belrebex.hejia.biz.webview.CommonWebViewActivity;
import com.belrebex.hejia.event.EventRefreshCurrentFamily;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FamilyFragment extends BaseFragment implements FamilyMemberListView {
    @BindView(R.id.home_tv)
    TextView homeTv;
    @BindView(R.id.home_set_fi)
    FontIcon homeSetFi;
    @BindView(R.id.choose_family_fi)
    FontIcon chooseFamilyFi;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;
    private FamilyAdapter adapter;
    /**
     * Set by showMemberList; while null, updateHomeTitle leaves the title text unchanged.
     */
    private FamilyVO family;
    /**
     * The one list instance shared with the adapter; it is cleared and refilled, never replaced,
     * so the adapter keeps seeing current data.
     */
    private List<FamilyMemberViewVO> members = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_family;
    }

    public FamilyMemberListPresenter newPresenter() {
        return new FamilyMemberListPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps the subscription for the
        // fragment's whole life, not only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The adapter is built before the presenter loads start, because showMemberList and
        // showVirtualNetConfig both use it.
        adapter = new FamilyAdapter(getActivity(), members, (FamilyMemberListPresenter) getPresenter());
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (layoutManager != null) {
                    int firstPosition = layoutManager.findFirstVisibleItemPosition();
                    // Any item after the first at the top means the header is already off screen,
                    // so the title is shown without measuring.
                    if (firstPosition > 0) {
                        homeTv.setVisibility(View.VISIBLE);
                    } else {
                        View firstView = layoutManager.findViewByPosition(firstPosition);
                        // With an empty list the first position is -1, which falls through to
                        // here; findViewByPosition then gives null and the title is left as it is.
                        if (firstView == null) {
                            return;
                        }

                        // show the title once the header has scrolled past 28dp
                        int top = Math.abs(firstView.getTop());
                        // Example: if 28dp maps to 84px, a header top of -100px gives 100 > 84 and
                        // shows the title, while -50px hides it again.
                        if (top > CommonUtils.dpToPxApp(28.0F)) {
                            homeTv.setVisibility(View.VISIBLE);
                        } else {
                            // INVISIBLE keeps the title's space in the layout, so the header does
                            // not shift as the title toggles.
                            homeTv.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        });
        bindClickListeners();
        ((FamilyMemberListPresenter) getPresenter()).buildMemberList();
        ((FamilyMemberListPresenter) getPresenter()).loadVirtualNetConfig(FamilyManager.getInstance().getCurrentFamily());
        return view;
    }

    private void onHomeSetClick(View view) {
        EditFamilyActivity.start(getActivity());
    }

    private void bindClickListeners() {
        setDebouncedClick(homeSetFi, this::onHomeSetClick);
        setDebouncedClick(chooseFamilyFi, this::onChooseFamilyClick);
    }

    private void onChooseFamilyClick(View view) {
        ChooseFamilyActivity.start(getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventRefreshCurrentFamily event) {
        ((FamilyMemberListPresenter) getPresenter()).buildMemberList();
        ((FamilyMemberListPresenter) getPresenter()).loadVirtualNetConfig(FamilyManager.getInstance().getCurrentFamily());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    private void updateHomeTitle() {
        // showMemberList may deliver a null family; the old title text then stays.
        if (family == null) {
            return;
        }

        homeTv.setText(family.getName());
    }

    @Override
    public void showMemberList(FamilyVO family, List<FamilyMemberViewVO> members) {
        this.family = family;
        this.members.clear();
        // A null or empty result leaves the list empty rather than showing the previous members.
        if (CollectionUtils.isNotEmpty(members)) {
            this.members.addAll(members);
        }
        updateHomeTitle();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showVirtualNetConfig(ConfigContentItemVO configContent) {
        adapter.setAdvertConfig(configContent);
    }

    @Override
    public void showRechargeConfig(ConfigValueDTO config) {
        // Opens the web view screen with the context string of the received config.
        CommonWebViewActivity.start(getContext(), config.getContext());
    }
}
