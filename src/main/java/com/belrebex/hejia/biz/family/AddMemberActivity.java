/*
 * Screen for adding a family member or editing one. The "mode" extra chooses which (1 add, 2
 * edit), and each start helper sets it. onCreate reads the family id and member, wires the click
 * and text listeners, asks FamilyRelationPresenter for the relation list and lays out the views
 * for the mode. Text edits write straight into the shared member object and refresh the action
 * button's enabled state. Relations are drawn as tappable tags. Add, save and delete go to the
 * presenter, whose success callbacks close the screen, in the add case after a dialog.
 */
package com.belrebex.hejia.biz.family;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.component.widget.TitleTopBar;
import com.belrebex.component.widget.scrollview.FlowLayout;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.family.model.FamilyMemberVO;
import com.belrebex.hejia.biz.family.model.FamilyRelationVO;
import com.belrebex.hejia.biz.family.presenter.FamilyRelationPresenter;
import com.belrebex.hejia.biz.family.presenter.FamilyRelationView;
import com.belrebex.hejia.utils.Initials;
import com.belrebex.hejia.widget.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加或编辑家庭成员
 */

public class AddMemberActivity extends AppBaseActivity implements FamilyRelationView {
    @BindView(R.id.root_layout)
    LinearLayout rootLayout;

    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.address_iv)
    ImageView addressIv;
    @BindView(R.id.relation_layout)
    FlowLayout relationLayout;
    @BindView(R.id.nick_et)
    EditText nickEt;
    @BindView(R.id.title_bar)
    TitleTopBar titleBar;

    /**
     * Working copy that the text watchers and relation tags edit in place; it is passed whole to
     * the presenter.
     */
    private FamilyMemberVO member;
    /**
     * Read from the intent with -1 as the default; a negative id stops onCreate before any
     * listener or view setup.
     */
    private long familyId;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.delete_tv)
    TextView deleteTv;
    // 1: 添加，2: 编辑
    private int mode = 1;
    @BindView(R.id.add_tv)
    TextView addTv;
    @BindView(R.id.phone_layout)
    LinearLayout phoneLayout;
    @BindView(R.id.relation_title_tv)
    TextView relationTitleTv;

    /**
     * Holds the presenter's relation list; refreshRelations rebuilds the tag views from it.
     */
    private List<FamilyRelationVO> relations = new ArrayList<>();

    public static void startAddMember(Context context, long familyId) {
        Intent intent = new Intent(context, AddMemberActivity.class);
        intent.putExtra("familyId", familyId);
        intent.putExtra("mode", 1);
        context.startActivity(intent);
    }

    public static void startEditMember(Context context, long familyId, FamilyMemberVO member) {
        Intent intent = new Intent(context, AddMemberActivity.class);
        intent.putExtra("familyId", familyId);
        // Read back in onCreate with getSerializableExtra and cast to FamilyMemberVO.
        intent.putExtra("familyMemberVO", member);
        intent.putExtra("mode", 2);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_member;
    }

    @Override
    public FamilyRelationPresenter createPresenter() {
        return new FamilyRelationPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        familyId = getIntent().getLongExtra("familyId", -1);
        mode = getIntent().getIntExtra("mode", 1);
        member = (FamilyMemberVO) getIntent().getSerializableExtra("familyMemberVO");
        // Add mode passes no member, so an empty one is created for the watchers to fill.
        if (member == null) {
            member = new FamilyMemberVO();
        }
        if (familyId < 0) {
            return;
        }
        // Listeners are bound before initMode so that its setText calls fire the watchers, which
        // copy the text into member and set the button state. Edit mode relies on this, because it
        // never calls updateButtonState itself.
        bindListeners();
        ((FamilyRelationPresenter) getPresenter()).loadRelations();
        initMode();
    }

    private void bindListeners() {
        setDebouncedClick(rootLayout, this::onRootClick);
        setDebouncedClick(rightTv, this::onSaveClick);
        setDebouncedClick(addressIv, this::onAddressClick);
        setDebouncedClick(addTv, this::onAddClick);
        setDebouncedClick(deleteTv, this::onDeleteClick);
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every change overwrites the member's mobile, including setText from initAddMode
                // and from the contact picker result.
                member.setMobile(editable.toString());
                updateButtonState();
            }
        });

        nickEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                member.setNick(editable.toString());
                updateButtonState();
            }
        });
    }

    private void onRootClick(View view) {
        hideKeyboard();
    }

    private void onSaveClick(View view) {
        ((FamilyRelationPresenter) getPresenter()).updateMember(familyId, member);
    }

    private void onAddressClick(View view) {
        // 2000 is the request code that onActivityResult matches.
        CommonUtils.pickContact(this, 2000);
    }

    private void onAddClick(View view) {
        // Requires exactly 11 characters. The button state checks only for non-empty, so a shorter
        // number reaches this check and gets a toast.
        if (TextUtils.isEmpty(member.getMobile()) || member.getMobile().length() != 11) {
            showToast(getString(R.string.please_input_11));
            return;
        }

        ((FamilyRelationPresenter) getPresenter()).addMember(familyId, member);
    }

    private void onDeleteClick(View view) {
        // The member is deleted only from the dialog's confirm button.
        new CommonDialog.TextBuilder(this)
                .setConfirmButtonRes(R.string.confirm, this::onDeleteConfirmed)
                .setCancelButtonRes(R.string.cancel)
                .setTitleRes(R.string.delete_member_confirm)
                .create()
                .show();
    }

    private void onDeleteConfirmed(CommonDialog commonDialog) {
        ((FamilyRelationPresenter) getPresenter()).deleteMember(familyId, member);
    }

    private void initMode() {
        if (mode == 1) {
            initAddMode();
        } else {
            initEditMode();
        }
    }

    private void initAddMode() {
        titleBar.setTitle(R.string.add_member);
        rightTv.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.VISIBLE);
        deleteTv.setVisibility(View.GONE);
        addTv.setVisibility(View.VISIBLE);
        phoneEt.setText(member.getMobile());
        // Draws whatever relations are held at this moment; showRelations redraws once the
        // presenter delivers the list.
        refreshRelations();
        nickEt.setText(member.getNick());
        updateButtonState();
    }


    private void updateButtonState() {
        if (mode == 1) {
            // Add mode needs a non-empty mobile and a non-blank nick. Edit mode hides the phone
            // field, so only the nick is checked.
            if (TextUtils.isEmpty(member.getMobile()) || Initials.isBlank(member.getNick())) {
                addTv.setEnabled(false);
            } else {
                addTv.setEnabled(true);
            }
        } else {
            if (Initials.isBlank(member.getNick())) {
                rightTv.setEnabled(false);
            } else {
                rightTv.setEnabled(true);
            }
        }
    }

    private void initEditMode() {
        titleBar.setTitle(R.string.edit_member);
        rightTv.setVisibility(View.VISIBLE);
        phoneLayout.setVisibility(View.GONE);
        // Delete is offered only when FamilyManager reports the current family as the main one.
        if (FamilyManager.getInstance().isCurrentFamilyMain()) {
            deleteTv.setVisibility(View.VISIBLE);
        } else {
            deleteTv.setVisibility(View.GONE);
        }
        addTv.setVisibility(View.GONE);
        refreshRelations();
        nickEt.setText(member.getNick());
    }

    private void refreshRelations() {
        // Rebuilds every tag each time so the highlight follows the member's current relation
        // type; the title hides when there are no relations.
        relationLayout.removeAllViews();
        for (FamilyRelationVO r : relations) {
            relationLayout.addView(createRelationView(r));
        }
        if (CollectionUtils.isEmpty(relations)) {
            relationTitleTv.setVisibility(View.GONE);
        } else {
            relationTitleTv.setVisibility(View.VISIBLE);
        }
    }

    private View createRelationView(FamilyRelationVO r) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_relation, relationLayout, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Each tag is a quarter of the screen width minus 55 dp. On a 1080 px screen where 55 dp
        // is 165 px, each tag is (1080 - 165) / 4 = 228 px wide.
        params.width = (CommonUtils.getScreenWidth(this) - CommonUtils.dpToPxApp(55.0F)) / 4;
        view.setLayoutParams(params);
        TextView nameTv = (TextView) view.findViewById(R.id.name_tv);
        // The tag matching the member's relation type gets the brand background; every other tag
        // gets the grey outline.
        if (r.getType() == member.getRelationType()) {
            nameTv.setBackgroundResource(R.drawable.tag_brand_bg);
        } else {
            nameTv.setBackgroundResource(R.drawable.tag_grey_line_bg);
        }
        nameTv.setText(r.getName());
        setDebouncedClick(view, v -> onRelationSelected(r, v));
        return view;
    }

    private void onRelationSelected(FamilyRelationVO r, View v) {
        // Redraws all tags so that only the newly chosen one is highlighted.
        member.setRelationType(r.getType());
        refreshRelations();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2000:
                    // 将选择的号码填入输入框
                    if (data != null) {
                        // The picked contact's number is normalized, and a null result leaves the
                        // field untouched. Otherwise setText updates member through the watcher,
                        // and the cursor moves to the end.
                        String mNumber = CommonUtils.getContactNumber(this, data.getData());
                        mNumber = CommonUtils.normalizePhone(mNumber);
                        if (mNumber != null) {
                            int len = mNumber.length();
                            phoneEt.setText(mNumber);
                            phoneEt.setSelection(len);
                        }
                    }
                    break;
            }
        }

    }

    @Override
    public void showRelations(List<FamilyRelationVO> relations) {
        this.relations.clear();
        if (CollectionUtils.isNotEmpty(relations)) {
            this.relations.addAll(relations);
            // A relation type of 0 counts as unset and defaults to the relation named "家人" if the
            // list has one; a type already set is kept.
            if (member.getRelationType() == 0) {
                for (FamilyRelationVO r : this.relations) {
                    if ("家人".equals(r.getName())) {
                        member.setRelationType(r.getType());
                        break;
                    }
                }
            }
        }
        refreshRelations();
    }

    @Override
    public void onAddSuccess() {
        // For the main family, a dialog from the app's CommonUtils follows, and either of its
        // callbacks closes the screen. Otherwise a tip dialog is shown, and its confirm button
        // closes the screen.
        if (FamilyManager.getInstance().isCurrentFamilyMain()) {
            com.belrebex.hejia.utils.CommonUtils.showOpenNetDialog(this, member, this::onSaveDone, this::onMemberSaved);
        } else {
            new CommonDialog.TipBuilder(this)
                    .setConfirmButtonRes(R.string.i_know, this::onKnowClick)
                    .setTitleRes(R.string.sms_has_send)
                    .setMessageRes(R.string.contact_main)
                    .createDialog(false)
                    .show();
        }
    }

    private void onMemberSaved(Boolean aBoolean) throws Exception {
        finish();
    }

    private void onSaveDone(CommonDialog commonDialog) {
        finish();
    }

    private void onKnowClick(CommonDialog commonDialog) {
        finish();
    }

    @Override
    public void onUpdateSuccess() {
        finish();
    }

    @Override
    public void onDeleteSuccess() {
        finish();
    }
}
