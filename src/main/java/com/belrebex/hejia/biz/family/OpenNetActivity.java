/*
 * Collects one or more phone numbers and submits them, with netType from the starting intent,
 * through MemberGroupPresenter.updateMembers. Each number lives in a StringBuffer in phoneNumbers.
 * The row built by createMemberView keeps that same buffer and writes typed text into it. The
 * submit button is enabled while agreed is true and every buffer is non-empty, and the click also
 * requires exactly 11 characters each. A row's right icon empties or removes a filled row, or
 * opens the contact picker for an empty one, whose result onActivityResult writes back.
 */
package com.belrebex.hejia.biz.family;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.component.widget.fonticon.FontIcon;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.family.presenter.MemberGroupPresenter;
import com.belrebex.hejia.biz.family.presenter.MemberGroupView;
import com.belrebex.hejia.widget.dialog.CommonDialog;
import com.belrebex.hejia.server.LoginManager;

import java.util.ArrayList;
import java.util.List;

public class OpenNetActivity extends AppBaseActivity<MemberGroupPresenter> implements MemberGroupView {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.owner_tv)
    TextView ownerTv;

    @BindView(R.id.member_layout)
    LinearLayout memberLayout;
    @BindView(R.id.add_member_layout)
    LinearLayout addMemberLayout;
    @BindView(R.id.add_net_tv)
    TextView addNetTv;
    @BindView(R.id.check_fi)
    FontIcon checkFi;
    @BindView(R.id.agree_layout)
    LinearLayout agreeLayout;

    /**
     * One buffer per row, in row order; buffers are edited in place rather than replaced, because
     * each row's TextWatcher holds its buffer object.
     */
    private List<StringBuffer> phoneNumbers = new ArrayList<>();
    /**
     * Row waiting for a contact-picker result: set just before the picker opens and read in
     * onActivityResult.
     */
    private int pendingIndex = 0;
    private boolean agreed = true;
    private int netType;
    private boolean canAddMember = false;

    public static void start(Context context, int netType) {
        Intent intent = new Intent(context, OpenNetActivity.class);
        intent.putExtra("netType", netType);
        context.startActivity(intent);
    }

    @Override
    public MemberGroupPresenter createPresenter() {
        return new MemberGroupPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts with exactly one row, filled from a "phone" extra if present and empty otherwise,
        // so phoneNumbers is never empty when the rows are first drawn.
        String phone = getIntent().getStringExtra("phone");
        netType = getIntent().getIntExtra("netType", 0);
        if (TextUtils.isEmpty(phone)) {
            phoneNumbers.add(new StringBuffer());
        } else {
            phoneNumbers.add(new StringBuffer(phone));
        }

        bindClickListeners();
        if (canAddMember) {
            addMemberLayout.setVisibility(View.VISIBLE);
        } else {
            addMemberLayout.setVisibility(View.GONE);
        }

        ownerTv.setText(getString(R.string.me_owner, CommonUtils.maskPhone(LoginManager.getInstance().getNewToken())));
        refreshViews();
    }

    private void bindClickListeners() {
        setDebouncedClick(addMemberLayout, this::onAddMemberClick);
        setDebouncedClick(addNetTv, this::onAddNetClick);
    }

    private void onAddMemberClick(View v) {
        // Adds a buffer and a matching row at the end without rebuilding the existing rows; the
        // new row's index is the last position.
        phoneNumbers.add(new StringBuffer());
        memberLayout.addView(createMemberView(phoneNumbers.size() - 1));
    }

    private void onAddNetClick(View v) {
        // The strict check: a 10-character entry keeps the button enabled, because it is
        // non-empty, but fails the 11-character test here and only shows a toast.
        if (!isInputValid(true)) {
            showToast(getString(R.string.please_input_11));
            return;
        }
        getPresenter().updateMembers(netType, phoneNumbers);
    }

    private void refreshViews() {
        refreshMemberViews();
        refreshAgreeIcon();
        refreshAddNetButton();
    }

    private void refreshMemberViews() {
        // Rows are rebuilt from scratch, so their number and order match phoneNumbers and each new
        // row is tied to the buffer at its index.
        memberLayout.removeAllViews();
        if (CollectionUtils.isNotEmpty(phoneNumbers)) {
            for (int i = 0; i < phoneNumbers.size(); i++) {
                memberLayout.addView(createMemberView(i));
            }
        }
    }

    private void refreshAgreeIcon() {
        if (agreed) {
            checkFi.setText(R.string.icon_font_xuanzhong);
            checkFi.setTextColor(getResources().getColor(R.color.c_brand));
        } else {
            checkFi.setText(R.string.icon_font_weixuanzhong);
            checkFi.setTextColor(getResources().getColor(R.color.c_black));
        }
    }

    private void refreshAddNetButton() {
        if (agreed && isInputValid(false)) {
            addNetTv.setEnabled(true);
        } else {
            addNetTv.setEnabled(false);
        }
    }

    /**
     * With false, only emptiness is checked; with true, each entry must also be exactly 11
     * characters. An empty list fails either way.
     */
    private boolean isInputValid(boolean isCheckPhoneNumberSize) {
        if (CollectionUtils.isEmpty(phoneNumbers)) {
            return false;
        }
        for (StringBuffer sb : phoneNumbers) {
            if (TextUtils.isEmpty(sb)) {
                return false;
            }
            if (isCheckPhoneNumberSize && sb.length() != 11) {
                return false;
            }
        }
        return true;
    }

    private View createMemberView(int i) {
        View v = LayoutInflater.from(this).inflate(R.layout.item_member_phone, memberLayout, false);
        EditText phoneEt = v.findViewById(R.id.phone_et);
        final ImageView rightIv = v.findViewById(R.id.right_iv);
        final StringBuffer sb = phoneNumbers.get(i);
        phoneEt.setText(sb.toString());
        // An empty row gets the contact-pick icon and a filled row the clear icon; the watcher
        // below applies the same rule after every edit.
        if (TextUtils.isEmpty(sb)) {
            rightIv.setImageResource(R.drawable.edit_contact);
        } else {
            rightIv.setImageResource(R.drawable.clear_input);
        }

        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Overwrites the shared buffer in place, so the entry in phoneNumbers changes with
                // the field.
                sb.setLength(0);
                sb.append(s.toString());
                if (TextUtils.isEmpty(sb)) {
                    rightIv.setImageResource(R.drawable.edit_contact);
                } else {
                    rightIv.setImageResource(R.drawable.clear_input);
                }
                refreshAddNetButton();
            }
        });
        setDebouncedClick(rightIv, (view) -> {
            // Passes the index taken when the row was built, together with the row view, so the
            // handler can remove both.
            onClearClick(phoneEt, i, v, view);
        });
        return v;
    }

    private void onClearClick(EditText phoneEt, int i, View v, View view) {
        if (!TextUtils.isEmpty(phoneEt.getText().toString())) {
            // The last remaining row is only emptied, never removed; setText("") also empties its
            // buffer through the watcher.
            if (phoneNumbers.size() <= 1) {
                phoneEt.setText("");
            } else {
                phoneNumbers.remove(i);
                memberLayout.removeView(v);
            }
        } else {
            pendingIndex = i;
            // Request code 2000 matches the check in onActivityResult that picks up the chosen
            // contact.
            CommonUtils.pickContact(this, 2000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, another request code or missing data is ignored.
        if (resultCode == RESULT_OK && requestCode == 2000 && data != null) {
            String phone = CommonUtils.getContactNumber(this, data.getData());
            String phoneNumber = CommonUtils.normalizePhone(phone);
            if (phoneNumber != null) {
                // If normalizePhone returns null, the row is left as it was. Otherwise the buffer
                // is overwritten and every row is redrawn, because writing the buffer alone does
                // not update its EditText.
                phoneNumbers.get(pendingIndex).setLength(0);
                phoneNumbers.get(pendingIndex).append(phoneNumber);
                refreshViews();
            }
        }
    }

    @Override
    public void isTranslucentOrFloating() {
        // Shown when the presenter calls this view callback; the dialog's only button runs
        // onDialogConfirm, which closes the activity.
        new CommonDialog.TipBuilder(this)
                .setConfirmButtonRes(R.string.i_know, this::onDialogConfirm)
                .setTitleRes(R.string.opening_title)
                .setMessageRes(R.string.opening_title_desc)
                .createDialog(false)
                .show();
    }

    private void onDialogConfirm(CommonDialog dialog) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_net;
    }

}
