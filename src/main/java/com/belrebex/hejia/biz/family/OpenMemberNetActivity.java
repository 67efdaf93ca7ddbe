/*
 * Lists the members of the current family whose isJoinNet() is false, for OpenMemberNetAdapter to
 * display. onCreate takes the family from FamilyManager, copies the members not yet joined into
 * memberList and then hands that list to the adapter. When there is no current family, or it has
 * no members, the screen closes at once. The list is built once per creation, and nothing in this
 * class refreshes it afterwards.
 */
package com.belrebex.hejia.biz.family;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.widget.TitleTopBar;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.family.adapter.OpenMemberNetAdapter;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.family.model.FamilyDetailVO;
import com.belrebex.hejia.biz.family.model.FamilyMemberVO;
import com.belrebex.hejia.biz.family.presenter.FamilyPresenter;
import com.belrebex.hejia.biz.family.presenter.FamilyView;

import java.util.ArrayList;
import java.util.List;

public class OpenMemberNetActivity extends AppBaseActivity<FamilyPresenter> implements FamilyView {

    @BindView(R.id.title_bar)
    TitleTopBar titleBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private OpenMemberNetAdapter adapter;
    /**
     * Filled before the adapter is created; the adapter receives this same list object.
     */
    private List<FamilyMemberVO> memberList = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, OpenMemberNetActivity.class);
        context.startActivity(intent);
    }

    @Override
    public FamilyPresenter createPresenter() {
        return new FamilyPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FamilyDetailVO familyDetailVO = FamilyManager.getInstance().getCurrentFamily();
        if (familyDetailVO == null || CollectionUtils.isEmpty(familyDetailVO.getMemberVOList())) {
            finish();
            // finish() does not end onCreate, so this return keeps the loop and adapter setup from
            // running without a family.
            return;
        }
        for (FamilyMemberVO familyMemberVO : familyDetailVO.getMemberVOList()) {
            if (!familyMemberVO.isJoinNet()) {
                memberList.add(familyMemberVO);
            }
        }
        adapter = new OpenMemberNetAdapter(this, memberList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_member_net;
    }
}
