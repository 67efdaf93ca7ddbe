/*
 * Shows the current family as a list built from FamilyMemberViewVO items. Each item's view type
 * picks one of three rows: a header of shortcut entries, a member row, or a footer with join-net
 * counts and an optional advert image. Member rows are filled from their own item, while header
 * and footer rows ignore their item and read the current family from FamilyManager at bind time.
 * Clicks open other screens through the held Activity or call the presenter, and all member rows
 * share one measured nickname width.
 */
package com.belrebex.hejia.biz.family.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.component.util.HandlerUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.family.AddMemberActivity;
import com.belrebex.hejia.biz.family.MemberDetailActivity;
import com.belrebex.hejia.biz.family.OpenMemberNetActivity;
import com.belrebex.hejia.biz.family.presenter.FamilyMemberListPresenter;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.family.model.FamilyDetailVO;
import com.belrebex.hejia.biz.family.model.FamilyMemberVO;
import com.belrebex.hejia.biz.family.model.FamilyMemberViewVO;
import com.belrebex.hejia.biz.letter.LetterFromHomeActivity;
import com.belrebex.hejia.biz.main.model.ConfigContentItemVO;
import com.belrebex.hejia.biz.memorial.MemorialListActivity;
import com.belrebex.hejia.biz.schedule.ScheduleActivity;
import com.belrebex.hejia.biz.webview.CommonWebViewActivity;
import com.belrebex.hejia.utils.UrlConstants;
import com.belrebex.hejia.utils.UrlUtils;
import com.belrebex.hejia.widget.AvatarImageView;

import java.util.List;

public class FamilyAdapter extends RecyclerView.Adapter {
    /**
     * Also holds the header and footer entries; its order sets the row order and each item's view
     * type. The list is kept by reference, not copied.
     */
    private List<FamilyMemberViewVO> members;
    private Activity activity;
    /**
     * Shared by all member rows: it is 0 until the first measurement, and any value not above 0
     * makes the next bind measure again.
     */
    private int nickMaxWidth;
    /**
     * Null means no advert, and the footer then hides its image.
     */
    private ConfigContentItemVO advertConfig;
    private FamilyMemberListPresenter memberActions;

    public FamilyAdapter(Activity activity, List<FamilyMemberViewVO> members, FamilyMemberListPresenter memberActions) {
        this.activity = activity;
        this.members = members;
        this.memberActions = memberActions;
    }

    /**
     * Rebinds every row so the footer picks up the new image URL at once.
     */
    public final void setAdvertConfig(ConfigContentItemVO advertConfig) {
        this.advertConfig = advertConfig;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // These codes match what FamilyMemberViewVO.getViewType returns: 1 is the header, 2 a
        // member and 3 the footer.
        switch (viewType) {
            case 1:
                return new HeaderViewHolder(inflater.inflate(R.layout.item_family_header, parent, false));
            case 2:
                return new ContentViewHolder(inflater.inflate(R.layout.item_family_content, parent, false));
            case 3:
                return new FooterViewHolder(inflater.inflate(R.layout.item_family_footer, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, not by position; only member rows use the item at this
        // position.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind();
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bind();
        } else if (holder instanceof ContentViewHolder) {
            ((ContentViewHolder) holder).bind(members.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives no rows, so getItemViewType is never asked to index into a
        // null list.
        return CollectionUtils.isEmpty(members) ? 0 : members.size();
    }

    @Override
    public int getItemViewType(int position) {
        return members.get(position).getViewType();
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.home_tv)
        TextView homeTv;
        @BindView(R.id.love_layout)
        LinearLayout loveLayout;
        @BindView(R.id.fees_layout)
        LinearLayout feesLayout;
        @BindView(R.id.letter_layout)
        LinearLayout letterLayout;
        @BindView(R.id.schedule_layout)
        LinearLayout scheduleLayout;
        @BindView(R.id.memorial_layout)
        LinearLayout memorialLayout;

        private HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Listeners are set once per holder, because holders are reused across positions.
            CommonUtils.setDebouncedClick(loveLayout, v -> openFamilyHome(v));
            CommonUtils.setDebouncedClick(feesLayout, v -> openFees(v));
            CommonUtils.setDebouncedClick(letterLayout, v -> openLetter(v));
            CommonUtils.setDebouncedClick(scheduleLayout, v -> openSchedule(v));
            CommonUtils.setDebouncedClick(memorialLayout, v -> openMemorial(v));
        }

        private void openFamilyHome(View view) {
            long familyId = FamilyManager.getInstance().getCurrentFamilyId();
            // The family id is appended straight to the base URL and passed through UrlUtils
            // before the web screen opens; for example, id 42 gives BASE_URL + "42".
            CommonWebViewActivity.start(activity, UrlUtils.getFullUrl(UrlConstants.BASE_URL + familyId));
        }

        private void openFees(View view) {
            // Only asks the presenter to load the recharge config; what opens next is up to the
            // presenter.
            memberActions.loadRechargeConfig();
        }

        private void openLetter(View view) {
            // The letter, schedule and memorial screens all need at least one other member; with
            // none, a toast is shown and nothing opens.
            if (CollectionUtils.isEmpty(FamilyManager.getInstance().getOtherMembers())) {
                ToastUtils.showToast(activity, "请先邀请家人");
                return;
            }
            LetterFromHomeActivity.start(activity);
        }

        private void openSchedule(View view) {
            if (CollectionUtils.isEmpty(FamilyManager.getInstance().getOtherMembers())) {
                ToastUtils.showToast(activity, "请先邀请家人");
                return;
            }
            ScheduleActivity.start(activity);
        }

        private void openMemorial(View view) {
            if (CollectionUtils.isEmpty(FamilyManager.getInstance().getOtherMembers())) {
                ToastUtils.showToast(activity, "请先邀请家人");
                return;
            }

            MemorialListActivity.start(activity);
        }

        private void bind() {
            // Reads the family from FamilyManager rather than from the bound item, so a change of
            // family shows only after a rebind.
            FamilyDetailVO vo = FamilyManager.getInstance().getCurrentFamily();
            if (vo == null) {
                homeTv.setVisibility(View.GONE);
                return;
            }
            homeTv.setVisibility(View.VISIBLE);
            homeTv.setText(vo.getFamilyVO().getName());
        }
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar_view)
        AvatarImageView avatarView;
        @BindView(R.id.tag_tv)
        TextView tagTv;
        @BindView(R.id.nick_tv)
        TextView nickTv;
        @BindView(R.id.net_tv)
        TextView netTv;
        @BindView(R.id.content_layout)
        LinearLayout contentLayout;
        @BindView(R.id.remind_tv)
        TextView remindTv;

        private ContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Listeners are set once per holder, so they read the bound member from the item
            // view's tag, which bind updates each time.
            CommonUtils.setDebouncedClick(itemView, v -> openMemberDetail(v));
            // The member is tagged on the item view, not on the remind button
            CommonUtils.setDebouncedClick(remindTv, v -> remindMember(itemView));
        }

        private void openMemberDetail(View view) {
            FamilyMemberViewVO vo = (FamilyMemberViewVO) view.getTag();
            MemberDetailActivity.start(activity, vo.getFamilyMemberVO());
        }

        private void remindMember(View view) {
            FamilyMemberViewVO vo = (FamilyMemberViewVO) view.getTag();
            memberActions.sendInvitation(FamilyManager.getInstance().getCurrentFamilyId(), vo.getFamilyMemberVO());
        }

        private void bind(FamilyMemberViewVO vo) {
            // The tag is set before the null check, so clicks still find this row's item even when
            // its member is null.
            itemView.setTag(vo);
            FamilyMemberVO member = vo.getFamilyMemberVO();
            if (member == null) {
                // Returning early leaves the views showing whatever a recycled holder showed
                // before.
                return;
            }

            avatarView.setRadius(0);
            avatarView.setAvatar(member.getUid());
            tagTv.setText(member.getRelation());
            nickTv.setText(member.getShowNameNoRelation());

            // The first bind schedules a measurement 32 ms later, after layout; rows bound before
            // it lands keep no cap until they are rebound.
            if (nickMaxWidth > 0) {
                nickTv.setMaxWidth(nickMaxWidth);
            } else {
                // Measure after layout; later binds apply the stored width
                HandlerUtils.postDelayed(() -> measureNickWidth(), 32L);
            }

            if (member.isJoinNet()) {
                netTv.setVisibility(View.GONE);
            } else {
                netTv.setVisibility(View.VISIBLE);
            }

            // INVISIBLE rather than GONE keeps the remind button's space in the row; the tag
            // background also switches between the brand and grey drawables.
            if (member.getIsActive()) {
                remindTv.setVisibility(View.INVISIBLE);
                tagTv.setBackgroundResource(R.drawable.tag_brand_bg);
            } else {
                remindTv.setVisibility(View.VISIBLE);
                tagTv.setBackgroundResource(R.drawable.tag_grey_bg);
            }
        }

        private void measureNickWidth() {
            // For example, a content layout 600 px wide with dpToPxApp(53) returning 159 caps
            // nicknames at 441 px. A width of 0 before layout gives a negative value, which makes
            // the next bind measure again.
            nickMaxWidth = contentLayout.getWidth() - CommonUtils.dpToPxApp(53.0f);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.add_member_layout)
        LinearLayout addMemberLayout;
        @BindView(R.id.left_member_tv)
        TextView leftMemberTv;
        @BindView(R.id.help_join_tv)
        TextView helpJoinTv;
        @BindView(R.id.open_net_layout)
        LinearLayout openNetLayout;
        @BindView(R.id.ad_drawee_view)
        SimpleDraweeView adDraweeView;

        private FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            CommonUtils.setDebouncedClick(addMemberLayout, v -> openAddMember(v));
            CommonUtils.setDebouncedClick(helpJoinTv, v -> openNetGuide(v));
        }

        private void openAddMember(View view) {
            // Uses the current family id at click time, not at bind time.
            AddMemberActivity.startAddMember(activity, FamilyManager.getInstance().getCurrentFamilyId());
        }

        private void openNetGuide(View view) {
            OpenMemberNetActivity.start(activity);
        }

        private void bind() {
            FamilyDetailVO vo = FamilyManager.getInstance().getCurrentFamily();
            // Without a current family, the whole footer is hidden, not just its fields.
            if (vo == null) {
                itemView.setVisibility(View.GONE);
                return;
            }
            itemView.setVisibility(View.VISIBLE);
            // Counts the current family's members who have not joined the net; a null or empty
            // member list counts 0.
            int noJoinNum = 0;
            if (CollectionUtils.isNotEmpty(vo.getMemberVOList())) {
                for (FamilyMemberVO member : vo.getMemberVOList()) {
                    if (!member.isJoinNet()) {
                        noJoinNum++;
                    }
                }
            }

            String noNetNum = noJoinNum + "位";
            // For example, 2 unjoined members give "2位", which is put into the member_left_open
            // string, and that substring is coloured with c_brand.
            leftMemberTv.setText(CommonUtils.highlightText(activity.getString(R.string.member_left_open, noNetNum), noNetNum, activity.getResources().getColor(R.color.c_brand)));

            // The help button shows only when the family detail reports isMain, and it is disabled
            // once nobody is left to join.
            if (vo.isMain()) {
                helpJoinTv.setVisibility(View.VISIBLE);
                if (noJoinNum > 0) {
                    helpJoinTv.setEnabled(true);
                } else {
                    helpJoinTv.setEnabled(false);
                }
            } else {
                helpJoinTv.setVisibility(View.GONE);
            }

            String imageUrl = null;
            // A missing config and an empty URL both hide the advert view.
            if (advertConfig != null) {
                imageUrl = advertConfig.getAdvertImageUrl();
            }

            if (!TextUtils.isEmpty(imageUrl)) {
                adDraweeView.setVisibility(View.VISIBLE);
                // The image is loaded at the screen width less the dp-to-px value for 30.
                CommonUtils.loadImage(adDraweeView, imageUrl, CommonUtils.getScreenWidth(activity) - CommonUtils.dpToPxApp(30.0f));
            } else {
                adDraweeView.setVisibility(View.GONE);
            }
        }
    }
}
