/*
 * Lets the user view and manage the current family: rename it, leave it, leave the virtual
 * network, and, on the main side, delete members or take them off the network. onCreate takes the
 * current family from FamilyManager and closes the screen if it or its member list is missing. It
 * then binds clicks, renders, and asks the presenter for the network config and member count. Each
 * presenter callback stores its result in familyDetail, netConfig or netState and then calls
 * refreshViews, which redraws every section from those three fields. Each of the four removal
 * actions goes through a confirmation dialog before the presenter is called.
 */
package com.belrebex.hejia.biz.family;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.base.Presenter;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.widget.TitleTopBar;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.family.presenter.FamilyMemberPresenter;
import com.belrebex.hejia.biz.family.presenter.FamilyMemberView;
import com.belrebex.hejia.biz.family.dialog.OpenResultDialog;
import com.belrebex.hejia.biz.family.model.FamilyDetailVO;
import com.belrebex.hejia.biz.family.model.FamilyMemberVO;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.main.model.ConfigContentItemVO;
import com.belrebex.hejia.server.LoginManager;
import com.belrebex.hejia.utils.Initials;
import com.belrebex.hejia.widget.AvatarImageView;
import com.belrebex.hejia.widget.dialog.CommonDialog;

public class EditFamilyActivity extends AppBaseActivity implements FamilyMemberView {
    @BindView(R.id.title_bar)
    TitleTopBar titleBar;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.edit_name_tv)
    TextView editNameTv;
    @BindView(R.id.net_desc_tv)
    TextView netDescTv;
    @BindView(R.id.net_name_tv)
    TextView netNameTv;
    @BindView(R.id.net_content_tv)
    TextView netContentTv;
    @BindView(R.id.net_layout)
    View netLayout;
    @BindView(R.id.contact_tv)
    TextView contactTv;
    @BindView(R.id.member_title_tv)
    TextView memberTitleTv;
    @BindView(R.id.member_layout)
    LinearLayout memberLayout;
    @BindView(R.id.quit_family_tv)
    TextView quitFamilyTv;
    @BindView(R.id.quit_net_tv)
    TextView quitNetTv;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;

    /**
     * Taken from FamilyManager, not copied here; showDeletedMember removes members from its list
     * directly.
     */
    private FamilyDetailVO familyDetail;
    /**
     * Stays null until showConfig arrives; while null, refreshViews hides the network description
     * and layout.
     */
    private ConfigContentItemVO netConfig;
    /**
     * Starts at 0 until showMemberCount sets it; only the value 1 lets refreshViews show the
     * contact hint.
     */
    private int netState;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_family;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, EditFamilyActivity.class));
    }

    @Override
    public Presenter createPresenter() {
        return onDeleteFinished();
    }

    public FamilyMemberPresenter onDeleteFinished() {
        return new FamilyMemberPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        familyDetail = FamilyManager.getInstance().getCurrentFamily();
        // All later code dereferences getFamilyVO() and the member list without checks, so the
        // screen closes before anything is bound when either is absent or the list is empty.
        if (familyDetail == null || familyDetail.getFamilyVO() == null
                || CollectionUtils.isEmpty(familyDetail.getMemberVOList())) {
            finish();
            // finish() does not end onCreate, so without this return the bindings and presenter
            // calls below would still run on missing data.
            return;
        }

        bindClickListeners();
        // This first render runs with netConfig null and netState 0, so the network section and
        // contact hint start hidden until the presenter replies.
        refreshViews();

        ((FamilyMemberPresenter) getPresenter()).loadConfig(familyDetail.getFamilyVO().getVirtualnetType());
        ((FamilyMemberPresenter) getPresenter()).loadMemberCount();
    }

    private void bindClickListeners() {
        setDebouncedClick(editNameTv, this::onEditNameClick);
        setDebouncedClick(quitFamilyTv, this::onQuitFamilyClick);
        setDebouncedClick(quitNetTv, this::onQuitNetClick);
    }

    private void onEditNameClick(View view) {
        CommonDialog.InputBuilder inputBuilder = new CommonDialog.InputBuilder(this);
        // The input is capped at 10 characters and prefilled with the current name; onNameEdited
        // dismisses the dialog only after input that passes its checks.
        inputBuilder.setConfirmButton(R.string.album_add_dialog_confirm, false,
                (dialog) -> onNameEdited(inputBuilder, dialog))
                .setCancelButtonRes(R.string.album_add_dialog_cancel)
                .setTitleRes(R.string.family_name_desc)
                .setMaxLength(10)
                .setText2(familyDetail.getFamilyVO().getName())
                .createDialog(false).show();
    }

    private void onNameEdited(CommonDialog.InputBuilder builder, CommonDialog dialog) {
        String name = builder.getInputText();
        // Checks run on the untrimmed text, and only the trimmed text is sent. For example " abc "
        // has length 5, passes, and is sent as "abc"; a blank entry only shows the "cannot be
        // empty" toast.
        if (Initials.isBlank(name)) {
            ToastUtils.show(this, "不能为空");
        } else if (name.length() > 10) {
            ToastUtils.show(this, "不能多于10个字");
        } else {
            ((FamilyMemberPresenter) getPresenter()).renameFamily(familyDetail, name.trim());
            dialog.dismiss();
        }
    }

    private void onQuitFamilyClick(View view) {
        new CommonDialog.TextBuilder(this).setConfirmButtonRes(R.string.confirm,
                (dialog) -> onQuitFamilyConfirm(dialog))
                .setCancelButtonRes(R.string.cancel)
                .setTitleRes(R.string.quit_family_confirm).create().show();
    }

    private void onQuitFamilyConfirm(CommonDialog dialog) {
        ((FamilyMemberPresenter) getPresenter()).leaveFamily(familyDetail.getFamilyId());
    }

    private void onQuitNetClick(View view) {
        new CommonDialog.TextBuilder(this).setConfirmButtonRes(R.string.confirm,
                (dialog) -> onQuitNetConfirm(dialog))
                .setCancelButtonRes(R.string.cancel)
                .setTitleRes(R.string.quit_net_confirm).create().show();
    }

    private void onQuitNetConfirm(CommonDialog dialog) {
        ((FamilyMemberPresenter) getPresenter()).updateMemberMobile(familyDetail.getFamilyId(), familyDetail.getMyFamilyMemberVO());
    }

    /**
     * Rebuilds every section from the current fields, so callbacks can call it repeatedly; member
     * rows are removed and re-added each time, so they are never duplicated.
     */
    private void refreshViews() {
        nameTv.setText(familyDetail.getFamilyVO().getName());

        if (netConfig == null) {
            netDescTv.setVisibility(View.GONE);
            netLayout.setVisibility(View.GONE);
        } else {
            netDescTv.setVisibility(View.VISIBLE);
            netLayout.setVisibility(View.VISIBLE);
            netNameTv.setText(netConfig.getName());
            netContentTv.setText(netConfig.getContext());
        }

        // Cases: already in the network hides the hint; not in it with netState 1 shows a hint
        // carrying the owner's name; any other state hides it.
        if (familyDetail.isInNet()) {
            contactTv.setVisibility(View.GONE);
        } else if (netState == 1) {
            contactTv.setVisibility(View.VISIBLE);
            contactTv.setText(getString(R.string.family_member_not_net, familyDetail.getOwnerName()));
        } else {
            contactTv.setVisibility(View.GONE);
        }

        // The main side sees the member list with per-row controls and no bottom bar; everyone
        // else sees the bottom bar with the quit buttons and no member list.
        if (familyDetail.isMain()) {
            memberTitleTv.setVisibility(View.VISIBLE);
            memberLayout.setVisibility(View.VISIBLE);
            memberLayout.removeAllViews();
            // Rows follow the order of getMemberVOListSortByTimes, not the raw member list.
            for (FamilyMemberVO memberVO : familyDetail.getMemberVOListSortByTimes()) {
                memberLayout.addView(createMemberView(memberVO));
            }
            bottomLayout.setVisibility(View.GONE);
        } else {
            memberTitleTv.setVisibility(View.GONE);
            memberLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);

            quitFamilyTv.setVisibility(View.VISIBLE);
            // The quit-network button is offered only to a user already in the network.
            if (familyDetail.isInNet()) {
                quitNetTv.setVisibility(View.VISIBLE);
            } else {
                quitNetTv.setVisibility(View.GONE);
            }
        }
    }

    private View createMemberView(FamilyMemberVO memberVO) {
        // Inflated with attachToRoot false, so the row is only returned here and refreshViews adds
        // it to memberLayout.
        View rootView = LayoutInflater.from(this).inflate(R.layout.item_delete_member,
                memberLayout, false);
        AvatarImageView avatarView = rootView.findViewById(R.id.avatar_view);
        TextView nickTv = rootView.findViewById(R.id.nick_tv);
        TextView relationTv = rootView.findViewById(R.id.relation_tv);
        TextView deleteTv = rootView.findViewById(R.id.delete_tv);
        TextView quitTv = rootView.findViewById(R.id.quit_tv);
        avatarView.setRadius(0);
        avatarView.setAvatar(memberVO.getUid());
        nickTv.setText(memberVO.getShowName());
        relationTv.setText(memberVO.getRelation());
        // The logged-in user's own row, matched by uid, gets neither delete nor remove control.
        if (LoginManager.getInstance().getUserId().equals(memberVO.getUid())) {
            deleteTv.setVisibility(View.GONE);
            quitTv.setVisibility(View.GONE);
        } else {
            deleteTv.setVisibility(View.VISIBLE);
            // Removing from the network is offered only for members who have joined it.
            if (memberVO.isJoinNet()) {
                quitTv.setVisibility(View.VISIBLE);
            } else {
                quitTv.setVisibility(View.GONE);
            }
        }
        // Listeners are attached even to buttons set to GONE; those views cannot be clicked, so
        // only visible controls act.
        setDebouncedClick(deleteTv, (view) -> onDeleteMemberClick(memberVO, view));
        setDebouncedClick(quitTv, (view) -> onRemoveMemberClick(memberVO, view));
        return rootView;
    }

    private void onDeleteMemberClick(FamilyMemberVO member, View view) {
        new CommonDialog.TextBuilder(this).setConfirmButtonRes(R.string.confirm,
                (dialog) -> onDeleteMemberConfirm(member, dialog))
                .setCancelButtonRes(R.string.cancel)
                .setTitleRes(R.string.delete_member_confirm).create().show();
    }

    private void onDeleteMemberConfirm(FamilyMemberVO member, CommonDialog dialog) {
        ((FamilyMemberPresenter) getPresenter()).deleteMember(familyDetail.getFamilyId(), member);
    }

    private void onRemoveMemberClick(FamilyMemberVO member, View view) {
        new CommonDialog.TextBuilder(this).setConfirmButtonRes(R.string.confirm,
                (dialog) -> onRemoveMemberConfirm(member, dialog))
                .setCancelButtonRes(R.string.cancel)
                .setTitleRes(R.string.quit_net_confirm).create().show();
    }

    private void onRemoveMemberConfirm(FamilyMemberVO member, CommonDialog dialog) {
        ((FamilyMemberPresenter) getPresenter()).updateMemberMobile(familyDetail.getFamilyId(), member);
    }

    @Override
    public void showConfig(ConfigContentItemVO netConfig) {
        this.netConfig = netConfig;
        refreshViews();
    }

    @Override
    public void showDeletedMember(FamilyMemberVO member) {
        // List.remove matches by equals, so the member passed back must equal an entry in
        // familyDetail's list, or nothing is removed and the row stays after the redraw.
        familyDetail.getMemberVOList().remove(member);
        refreshViews();
    }

    @Override
    public void onRenameSuccess() {
        refreshViews();
    }

    @Override
    public void onLeaveSuccess() {
        finish();
    }

    @Override
    public void showMemberCount(Integer netState) {
        this.netState = netState;
        refreshViews();
    }

    @Override
    public void showMobileUpdated(String orderNo) {
        // A non-zero network type shows the "quit network succeeded" dialog with no order number;
        // type 0 shows the "submitted" dialog with orderNo. Both then redraw the screen.
        if (familyDetail.getFamilyVO().getVirtualnetType() != 0) {
            new OpenResultDialog(this, true,
                    "退网成功", null, null).show();
        } else {
            new OpenResultDialog(this, true,
                    "提交成功", orderNo, null).show();
        }
        refreshViews();
    }

    @Override
    public void showMobileError(String errorMsg) {
        // Shows the "quit network failed" dialog with the server's message; nothing is redrawn,
        // since no state has changed.
        new OpenResultDialog(this, false,
                "退网失败", errorMsg, null).show();
    }

}
