/*
 * Compound row that shows selected family members as avatars under a header, and opens
 * SelectMemberActivity when tapped. The constructor inflates view_select_member into itself, binds
 * its children, reads title, subtitle, title size and icon text from XML, and fills the header.
 * Callers pass the selection through setSelectMember, which redraws the avatars. They call
 * bindMembersClick to make the members area start SelectMemberActivity with a copy of that
 * selection.
 */
package com.belrebex.hejia.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.component.util.DrawableUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.widget.fonticon.FontIcon;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.memorial.SelectMemberActivity;
import com.belrebex.hejia.biz.memorial.model.MemberUserVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择家庭成员
 */
public class SelectMemberView extends LinearLayout {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.members_layout)
    LinearLayout membersLayout;

    @BindView(R.id.member1_avatar_view)
    AvatarImageView member1AvatarView;

    @BindView(R.id.member2_avatar_view)
    AvatarImageView member2AvatarView;

    @BindView(R.id.member3_avatar_view)
    AvatarImageView member3AvatarView;

    @BindView(R.id.member4_avatar_view)
    AvatarImageView member4AvatarView;

    @BindView(R.id.member5_avatar_view)
    AvatarImageView member5AvatarView;

    @BindView(R.id.members_count_tv)
    TextView membersCountTv;

    @BindView(R.id.add_member_fi)
    FontIcon addMemberFi;

    @BindView(R.id.fi_icon)
    FontIcon mFontIcon;

    @BindView(R.id.tv_sub_title)
    TextView mTvSubTitle;

    private String title;
    private String subTitle;
    private String iconText;

    /**
     * Only read and written through getCount and setCount in this class; nothing here limits the
     * selection by it.
     */
    private int memberCount = 10;
    /**
     * setSelectMember and getSelectMember both replace null with a new empty list, so the avatar
     * code reads it without a null check.
     */
    private List<MemberUserVo> selectedMembers = new ArrayList<>();

    private Context context;

    /**
     * -1 means smv_titleSize was not given, and the layout's own text size is kept.
     */
    private int titleTextSize;

    public SelectMemberView(Context context) {
        this(context, null);
    }

    public SelectMemberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public SelectMemberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Inflating with this as root attaches the layout's children to this view. Binding must
        // come before refreshHeader, which touches the bound views.
        ButterKnife.bind(LayoutInflater.from(this.context).inflate(R.layout.view_select_member, this));

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.SelectMemberView);

        title = typedArray.getString(
                R.styleable.SelectMemberView_smv_title);
        subTitle = typedArray.getString(
                R.styleable.SelectMemberView_smv_subtitle);
        // getDimensionPixelSize yields pixels, which is why refreshHeader applies the size with
        // COMPLEX_UNIT_PX.
        titleTextSize = typedArray.getDimensionPixelSize(R.styleable.SelectMemberView_smv_titleSize, -1);
        iconText = typedArray.getString(R.styleable.SelectMemberView_smv_icon);

        typedArray.recycle();
        // 刷新展示头部信息
        refreshHeader();
    }

    /**
     * Stores the caller's list itself, not a copy, then redraws the avatars; a null list becomes a
     * new empty list.
     */
    public void setSelectMember(List<MemberUserVo> selectMembers) {
        this.selectedMembers = selectMembers;
        if (selectedMembers == null) selectedMembers = new ArrayList<>();
        refreshAvatars();
    }

    public int getCount() {
        return memberCount;
    }

    public void setCount(int count) {
        this.memberCount = count;
    }

    /**
     * Returns the stored list itself, so caller changes reach this view's selection. The cast
     * requires that the list given to setSelectMember was an ArrayList; any other List type throws
     * ClassCastException here.
     */
    public ArrayList<MemberUserVo> getSelectMember() {
        if (selectedMembers == null) selectedMembers = new ArrayList<>();
        return (ArrayList<MemberUserVo>) selectedMembers;
    }

    private void refreshHeader() {
        tvTitle.setText(title);
        if (titleTextSize != -1) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        }

        setSubTitle(subTitle);
        // An empty or missing smv_icon hides the icon entirely rather than showing an empty
        // FontIcon.
        if (TextUtils.isEmpty(iconText)) {
            mFontIcon.setVisibility(GONE);
        } else {
            mFontIcon.setVisibility(VISIBLE);
            mFontIcon.setText(iconText);
        }
    }

    /**
     * Public so the subtitle can change after inflation; null or empty text hides the view so it
     * takes no space.
     */
    public void setSubTitle(String subTitle) {
        if (!TextUtils.isEmpty(subTitle)) {
            mTvSubTitle.setVisibility(VISIBLE);
            mTvSubTitle.setText(subTitle);
        } else {
            mTvSubTitle.setVisibility(GONE);
        }
    }

    /**
     * The debouncing listener drops repeated taps that arrive before it resets. When FamilyManager
     * reports no other members, a toast asks the user to invite family first. Otherwise the
     * activity starts with a new ArrayList copy of the selection, so it cannot change this view's
     * list directly.
     */
    public void bindMembersClick(final Activity activity, final int requestCode) {
        membersLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                if (CollectionUtils.isEmpty(FamilyManager.getInstance().getOtherMembers())) {
                    ToastUtils.showToast(context, "请先邀请家人");
                } else {
                    SelectMemberActivity.start(activity, new ArrayList<>(selectedMembers), requestCode);
                }
            }
        });
    }

    private void refreshAvatars() {
        // Everything is hidden first, so a shorter new list does not leave avatars from a longer
        // earlier one visible.
        membersCountTv.setVisibility(GONE);
        member1AvatarView.setVisibility(GONE);
        member2AvatarView.setVisibility(GONE);
        member3AvatarView.setVisibility(GONE);
        member4AvatarView.setVisibility(GONE);
        member5AvatarView.setVisibility(GONE);
        if (!CollectionUtils.isEmpty(selectedMembers)) {
            // Sizes 1 to 5 fill that many slots in order. Six or more fill slots 1 to 3 with the
            // first three members and slot 4 with the last member, leave slot 5 hidden, and show
            // the count view. For example, 7 members show indices 0, 1, 2 and 6.
            switch (selectedMembers.size()) {
                case 1:
                    member1AvatarView.setAvatar(selectedMembers.get(0).getUid());

                    member1AvatarView.setVisibility(VISIBLE);
                    break;
                case 2:
                    member1AvatarView.setAvatar(selectedMembers.get(0).getUid());
                    member2AvatarView.setAvatar(selectedMembers.get(1).getUid());

                    member1AvatarView.setVisibility(VISIBLE);
                    member2AvatarView.setVisibility(VISIBLE);
                    break;
                case 3:
                    member1AvatarView.setAvatar(selectedMembers.get(0).getUid());
                    member2AvatarView.setAvatar(selectedMembers.get(1).getUid());
                    member3AvatarView.setAvatar(selectedMembers.get(2).getUid());

                    member1AvatarView.setVisibility(VISIBLE);
                    member2AvatarView.setVisibility(VISIBLE);
                    member3AvatarView.setVisibility(VISIBLE);
                    break;
                case 4:
                    member1AvatarView.setAvatar(selectedMembers.get(0).getUid());
                    member2AvatarView.setAvatar(selectedMembers.get(1).getUid());
                    member3AvatarView.setAvatar(selectedMembers.get(2).getUid());
                    member4AvatarView.setAvatar(selectedMembers.get(3).getUid());

                    member1AvatarView.setVisibility(VISIBLE);
                    member2AvatarView.setVisibility(VISIBLE);
                    member3AvatarView.setVisibility(VISIBLE);
                    member4AvatarView.setVisibility(VISIBLE);
                    break;
                case 5:
                    member1AvatarView.setAvatar(selectedMembers.get(0).getUid());
                    member2AvatarView.setAvatar(selectedMembers.get(1).getUid());
                    member3AvatarView.setAvatar(selectedMembers.get(2).getUid());
                    member4AvatarView.setAvatar(selectedMembers.get(3).getUid());
                    member5AvatarView.setAvatar(selectedMembers.get(4).getUid());

                    member1AvatarView.setVisibility(VISIBLE);
                    member2AvatarView.setVisibility(VISIBLE);
                    member3AvatarView.setVisibility(VISIBLE);
                    member4AvatarView.setVisibility(VISIBLE);
                    member5AvatarView.setVisibility(VISIBLE);
                    break;
                default:
                    member1AvatarView.setAvatar(selectedMembers.get(0).getUid());
                    member2AvatarView.setAvatar(selectedMembers.get(1).getUid());
                    member3AvatarView.setAvatar(selectedMembers.get(2).getUid());
                    member4AvatarView.setAvatar(selectedMembers.get(selectedMembers.size() - 1).getUid());

                    // The count view gets a gray rounded background with a 15dp corner radius.
                    membersCountTv.setBackground(DrawableUtils.createRoundedDrawable(CommonUtils.dipToPxApp(15), getResources().getColor(R.color.c_gray1)));

                    member1AvatarView.setVisibility(VISIBLE);
                    member2AvatarView.setVisibility(VISIBLE);
                    member3AvatarView.setVisibility(VISIBLE);
                    member4AvatarView.setVisibility(VISIBLE);
                    membersCountTv.setVisibility(VISIBLE);
                    break;
            }

        }
    }

}
