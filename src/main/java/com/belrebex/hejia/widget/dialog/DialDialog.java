/*
 * Card offering to call a family member, shown with the share_dialog style. initViews picks the
 * header image and texts by whether the member has joined the network; for a member outside it,
 * the join entry appears only when the current member's virtual type is 1. Every handled click
 * acts and then dismisses: dialing, opening the net dialog, opening the member page, or just
 * closing. The context must be an Activity for dialing and an AppBaseActivity for the join action,
 * since onClick casts it.
 */
package com.belrebex.hejia.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.family.MemberDetailActivity;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.family.model.FamilyMemberVO;
import com.belrebex.hejia.utils.CommonUtils;
import com.belrebex.hejia.widget.AvatarImageView;

/**
 * 拨打电话弹窗
 */
public class DialDialog extends Dialog implements View.OnClickListener {

    SimpleDraweeView headerBg;
    TextView titleView;
    TextView descView;
    AvatarImageView avatarView;
    Button actionButton;
    LinearLayout joinLayout;
    private FamilyMemberVO member;
    private Context context;

    public DialDialog(Context context, FamilyMemberVO member) {
        super(context, R.style.share_dialog);
        this.context = context;
        this.member = member;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the dialog opens and resizes the window if it does
        // appear.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initViews();
    }

    protected void initViews() {
        setContentView(R.layout.dial_dialog);
        headerBg = (SimpleDraweeView) this.findViewById(R.id.dial_header_bg);
        titleView = (TextView) this.findViewById(R.id.dial_header_title);
        descView = (TextView) this.findViewById(R.id.dial_header_desc);

        avatarView = (com.belrebex.hejia.widget.AvatarImageView) this.findViewById(R.id.avatar);
        actionButton = (Button) this.findViewById(R.id.dial_button);
        joinLayout = (LinearLayout) this.findViewById(R.id.join_layout);
        actionButton.setOnClickListener(this);
        joinLayout.setOnClickListener(this);
        findViewById(R.id.dialog_bg).setOnClickListener(this);
        findViewById(R.id.visit_page_layout).setOnClickListener(this);
        findViewById(R.id.fi_close).setOnClickListener(this);

        // Hidden by default; only the out-of-network branch below can show it.
        joinLayout.setVisibility(View.GONE);
        avatarView.setAvatar(member.getUid());

        if (FamilyManager.getInstance().isMemberJoinNet(member)) {
            headerBg.setActualImageResource(R.drawable.dial_innet_bg);
            titleView.setText(R.string.dial_title_in_net);
            descView.setText(R.string.dial_desc_in_net);
        } else {
            headerBg.setActualImageResource(R.drawable.dial_outnet_bg);
            titleView.setText(R.string.dial_title_out_net);
            descView.setText(R.string.dial_desc_out_net);

            FamilyMemberVO fm = FamilyManager.getInstance().getCurrentMember();
            if (fm.getMemberVirtualType() == 1) {
                joinLayout.setVisibility(View.VISIBLE);
            }
        }

        // The dial_to string is used as a format pattern with the member's display name as its
        // argument.
        actionButton.setText(String.format(getContext().getString(R.string.dial_to), member.getShowName()));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dial_button:
                // Casts context to Activity; a plain Context here throws ClassCastException.
                CommonUtils.dialFamilyMember((Activity) context, member, false);
                dismiss();
                break;
            // Tapping the background or the close icon just dismisses.
            case R.id.dialog_bg:
                dismiss();
                break;
            case R.id.fi_close:
                dismiss();
                break;
            case R.id.join_layout:
                // Passes null for the last two arguments and closes this card right after opening
                // the net dialog.
                CommonUtils.showOpenNetDialog((AppBaseActivity) context, member, null, null);

                dismiss();
                break;
            case R.id.visit_page_layout:
                MemberDetailActivity.start(context, member);
                dismiss();
                break;
            default:
                break;
        }

    }
}
