/*
 * Lets the user change their nickname. onCreate fills the text field with LoginManager's stored
 * name. A tap on right_tv builds a FamilyMemberVO from the user id, the current member's relation
 * type and the typed text, and passes it to the FamilyRelationPresenter for the current family.
 * The presenter replies through FamilyRelationView, and only onUpdateSuccess acts, by closing the
 * screen.
 */
package com.belrebex.hejia.biz.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.family.model.FamilyMemberVO;
import com.belrebex.hejia.biz.family.model.FamilyRelationVO;
import com.belrebex.hejia.biz.family.presenter.FamilyRelationPresenter;
import com.belrebex.hejia.biz.family.presenter.FamilyRelationView;
import com.belrebex.hejia.server.LoginManager;

import java.util.List;

public class EditNicknameActivity extends AppBaseActivity implements FamilyRelationView {

    @BindView(R.id.et_nickname)
    EditText etNickname;

    public static void start(Context context) {
        Intent intent = new Intent(context, EditNicknameActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        etNickname.setText(LoginManager.getInstance().getSelfName());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_nickname;
    }

    @Override
    public FamilyRelationPresenter createPresenter() {
        return new FamilyRelationPresenter();
    }

    /**
     * Bound to right_tv. Saves the text as the user's own member name in the current family.
     */
    @OnClick(R.id.right_tv)
    public void onViewClicked() {
        FamilyMemberVO self = FamilyManager.getInstance().getCurrentMember();
        FamilyMemberVO member = new FamilyMemberVO();
        member.setUid(LoginManager.getInstance().getUserId());
        // With no current member the relation type falls back to 0; otherwise the member's
        // existing type is copied into the update. The nickname is sent exactly as typed, with no
        // trimming or empty check.
        member.setRelationType(self == null ? 0 : self.getRelationType());
        member.setNick(etNickname.getText().toString());
        ((FamilyRelationPresenter) getPresenter()).updateMember(FamilyManager.getInstance().getCurrentFamilyId(), member);
    }

    @Override
    public void showRelations(List<FamilyRelationVO> data) {
    }

    @Override
    public void onAddSuccess() {
    }

    @Override
    public void onUpdateSuccess() {
        finish();
    }

    @Override
    public void onDeleteSuccess() {
    }
}
