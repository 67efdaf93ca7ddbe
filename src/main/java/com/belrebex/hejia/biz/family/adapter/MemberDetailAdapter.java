/*
 * Feeds a RecyclerView that shows one family member, with row 0 as a header holding the profile,
 * the net status and a memorial banner. For the logged-in user's own profile, one empty memorial
 * view follows the header only when there are no memorials. For any other member, each call-record
 * group gets a timeline row, or an empty view with a call button appears when there are none.
 * getItemCount and getItemViewType apply the same user-id test, so any change to one must be
 * matched in the other.
 */
package com.belrebex.hejia.biz.family.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.component.protocol.callrecordstruct.CallRecordInfo;
import com.belrebex.component.widget.emptyview.StandardEmptyView;
import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.family.model.FamilyMemberVO;
import com.belrebex.hejia.biz.family.model.MemberDetailViewVO;
import com.belrebex.hejia.biz.memorial.MemorialListActivity;
import com.belrebex.hejia.biz.memorial.adapter.MemorialLoopAdapter;
import com.belrebex.hejia.biz.memorial.model.ScheduleInfoVo;
import com.belrebex.hejia.server.LoginManager;
import com.belrebex.hejia.utils.DateUtils;
import com.belrebex.hejia.widget.AvatarImageView;
import com.belrebex.hejia.widget.hintview.ShapeHintView;

import java.util.List;

public class MemberDetailAdapter extends RecyclerView.Adapter {

    /**
     * These are view-type codes, and onCreateViewHolder builds the empty call-record view for any
     * value that has no case of its own.
     */
    private static final int WHAT_CONTENT = 2;
    private static final int WHAT_EMPTY_MEMORIAL = 3;
    private static final int WHAT_EMPTY_RECORD = 4;
    private static final int WHAT_HEADER = 1;
    private AppBaseActivity activity;
    private List<MemberDetailViewVO> callRecords;
    private List<ScheduleInfoVo> memorials;
    /**
     * member must be non-null before getItemCount or getItemViewType runs, because both call
     * member.getUid(). Only bindData checks it for null.
     */
    private FamilyMemberVO member;


    public MemberDetailAdapter(AppBaseActivity activity, List<MemberDetailViewVO> callRecords, List<ScheduleInfoVo>
            memorials, FamilyMemberVO member) {
        this.activity = activity;
        this.callRecords = callRecords;
        this.memorials = memorials;
        this.member = member;
    }

    /**
     * This refreshes only the header at position 0. The rows after it are not rebuilt, even though
     * their count and types depend on the member's uid.
     */
    public void setMember(FamilyMemberVO exist) {
        member = exist;
        notifyItemChanged(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // WHAT_EMPTY_RECORD is served by the default branch. The default only sits before
        // WHAT_CONTENT in the text, because a switch tries its case labels first.
        switch (viewType) {
            case WHAT_HEADER:
                return new HeaderViewHolder(inflater.inflate(R.layout.item_member_detail_header, parent,
                        false));
            case WHAT_EMPTY_MEMORIAL: {
                StandardEmptyView emptyView = new StandardEmptyView(activity);
                // Empty views are built in code and sized MATCH_PARENT on both axes so that they
                // fill the list area below the header.
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                emptyView.setImageRes(R.drawable.no_memorials);
                emptyView.setTitle(R.string.no_memorials_title);
                emptyView.setSubTitle(R.string.no_memorials_subtitle);
                emptyView.setMainButtonVisibility(View.VISIBLE);
                emptyView.setMainButton(R.string.look_memorials);
                emptyView.setMainButtonClickListener(this::openMemorialList);
                return new EmptyViewHolder(emptyView);
            }
            default: {
                StandardEmptyView emptyView = new StandardEmptyView(activity);
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                emptyView.setImageRes(R.drawable.no_callrecord);
                emptyView.setTitle(R.string.no_call_record_title);
                emptyView.setSubTitle(R.string.no_call_record_subtitle);
                emptyView.setMainButtonVisibility(View.VISIBLE);
                emptyView.setMainButton(R.string.to_call);
                // The call button dials the adapter's current member when it is tapped, so a later
                // setMember changes who gets called.
                emptyView.setMainButtonClickListener(this::startCall);
                return new EmptyViewHolder(emptyView);
            }

            case WHAT_CONTENT:
                return new ContentViewHolder(inflater.inflate(R.layout.item_member_detail_content, parent, false));
        }
    }

    private void openMemorialList(View view) {
        MemorialListActivity.start(activity);
    }

    private void startCall(View view) {
        com.belrebex.hejia.utils.CommonUtils.dialFamilyMember(activity, member, true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Empty holders need no binding. Content rows start at position 1, so position - 1 indexes
        // callRecords: position 3 shows callRecords.get(2).
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bindData();
        } else if (holder instanceof ContentViewHolder) {
            ((ContentViewHolder) holder).bindRecords(callRecords.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // The own profile shows memorials in the header, so only an empty view may follow it
        if (LoginManager.getInstance().getUserId().equals(member.getUid())) {
            // With 0 memorials the own profile gets 2 rows, the header and the empty memorial
            // view. With 3 memorials it gets 1 row, the header alone, whose banner carries all
            // three.
            return CollectionUtils.isEmpty(memorials) ? 2 : 1;
        }

        // Header plus either the empty view or one row per call record group
        return CollectionUtils.isEmpty(callRecords) ? 2 : (callRecords.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return WHAT_HEADER;
        }
        // For the own profile with memorials, getItemCount is 1, so no position above 0 occurs and
        // the fall-through to WHAT_CONTENT is not reached.
        if (LoginManager.getInstance().getUserId().equals(member.getUid())) {
            if (CollectionUtils.isEmpty(memorials)) {
                return WHAT_EMPTY_MEMORIAL;
            }
        } else if (CollectionUtils.isEmpty(callRecords)) {
            return WHAT_EMPTY_RECORD;
        }
        return WHAT_CONTENT;
    }

    /**
     * Holds the bound header views and redraws them from the adapter's member, memorials and
     * callRecords each time bindData runs.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.avatar_view)
        AvatarImageView avatarView;
        @BindView(R.id.nick_tv)
        TextView nickTv;
        @BindView(R.id.relation_tv)
        TextView relationTv;
        @BindView(R.id.phone_tv)
        TextView phoneTv;
        @BindView(R.id.family_num_tv)
        TextView familyNumTv;
        @BindView(R.id.net_tv)
        TextView netTv;
        @BindView(R.id.net_hint_layout)
        LinearLayout netHintLayout;
        @BindView(R.id.banner_layout)
        LinearLayout bannerLayout;
        @BindView(R.id.banner_view)
        RollPagerView bannerView;
        @BindView(R.id.record_title_tv)
        TextView recordTitleTv;

        private HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listeners are attached once per holder and read member only when clicked, so
            // they follow later setMember calls without a rebind.
            CommonUtils.setDebouncedClick(netHintLayout, this::onNetHintClick);
            CommonUtils.setDebouncedClick(phoneTv, this::onPhoneClick);
        }

        private void onNetHintClick(View view) {
            // The dialog receives the current member. Its callback onNetOpened redraws the header
            // only when it gets true.
            com.belrebex.hejia.utils.CommonUtils.showOpenNetDialog(activity, member, null, this::onNetOpened);
        }

        private void onNetOpened(Boolean opened) throws Exception {
            if (opened) {
                bindData();
            }
        }

        private void onPhoneClick(View view) {
            // Tapping the phone number on one's own profile does nothing. Any other member is
            // dialled with the same call that the empty view's button uses.
            if (!LoginManager.getInstance().getUserId().equals(member.getUid())) {
                com.belrebex.hejia.utils.CommonUtils.dialFamilyMember(activity, member, true);
            }
        }

        private void bindData() {
            // With a null member the profile fields keep what they showed before, but the banner
            // and the record title below are still refreshed.
            if (member != null) {
                avatarView.setRadius(0);
                avatarView.setAvatar(member.getUid());
                if (LoginManager.getInstance().getUserId().equals(member.getUid())) {
                    nickTv.setText(activity.getString(R.string.me));
                } else {
                    nickTv.setText(member.getShowName());
                }

                relationTv.setText(member.getRelation());
                phoneTv.setText(member.getMobile());

                if (member.isJoinNet()) {
                    netTv.setVisibility(View.GONE);
                    // A cell number that is empty or the literal "0" counts as absent, so the
                    // family-number line is hidden.
                    if (!TextUtils.isEmpty(member.getCellPhone()) && !"0".equals(member.getCellPhone())) {
                        familyNumTv.setVisibility(View.VISIBLE);
                        familyNumTv.setText(activity.getString(R.string.family_phone, member.getCellPhone()));
                    } else {
                        familyNumTv.setVisibility(View.GONE);
                    }

                    netHintLayout.setVisibility(View.GONE);
                } else {
                    familyNumTv.setVisibility(View.GONE);
                    netTv.setVisibility(View.VISIBLE);
                    // The open-net prompt appears only when FamilyManager reports the current
                    // family as main. Otherwise only the net label is visible.
                    if (FamilyManager.getInstance().isCurrentFamilyMain()) {
                        netHintLayout.setVisibility(View.VISIBLE);
                    } else {
                        netHintLayout.setVisibility(View.GONE);
                    }

                }
            }
            // Every bind sets a new MemorialLoopAdapter on the banner, replacing the previous one,
            // before the schedules are handed to it.
            MemorialLoopAdapter adapter = new MemorialLoopAdapter(bannerView, activity);
            bannerView.setAdapter(adapter);
            adapter.setSchedules(memorials);
            // Add the page indicator only once, when the banner can scroll
            if (memorials.size() > 1 && bannerLayout.getChildCount() == 1) {
                ShapeHintView hintView = new ShapeHintView(activity) {
                    @Override
                    public Drawable createSelectedDrawable() {
                        return getResources().getDrawable(R.drawable.hint_banner_focus);
                    }

                    @Override
                    public Drawable createNormalDrawable() {
                        return getResources().getDrawable(R.drawable.hint_banner_normal);
                    }
                };
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // The indicator sits 10 dp below the banner, converted to pixels.
                params.topMargin = CommonUtils.dipToPxApp(10);
                bannerLayout.addView(hintView, params);
                bannerView.setHintView(hintView);
            }
            if (CollectionUtils.isEmpty(callRecords)) {
                recordTitleTv.setVisibility(View.GONE);
            } else {
                recordTitleTv.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Shows one timeline row per call-record group, made of a date title and one child line per
     * call inside dataLayout.
     */
    class ContentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.line_view)
        View lineView;
        @BindView(R.id.dot_view)
        View dotView;
        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(R.id.data_layout)
        LinearLayout dataLayout;

        private ContentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        private void bindRecords(MemberDetailViewVO viewVO) {
            itemView.setTag(viewVO);
            titleTv.setText(DateUtils.formatDate(viewVO.getCallTime()));

            // Rows are recycled, so the previous group's call lines are cleared first. Without
            // this, lines would pile up across binds.
            dataLayout.removeAllViews();

            if (CollectionUtils.isNotEmpty(viewVO.getList())) {
                for (CallRecordInfo recordInfo : viewVO.getList()) {
                    dataLayout.addView(createRecordView(recordInfo));
                }
            }
        }

        /**
         * Inflates one call line using dataLayout's layout params but without attaching it. A
         * getFamilyNet() of 1 picks the free-call wording and any other value picks the normal
         * one, and both are filled with the formatted call time.
         */
        private View createRecordView(CallRecordInfo recordInfo) {
            View view = LayoutInflater.from(activity)
                    .inflate(R.layout.item_member_detail_record, dataLayout, false);
            TextView tv = (TextView) view.findViewById(R.id.title_tv);
            if (recordInfo.getFamilyNet() == 1) {
                tv.setText(activity.getString(R.string.call_record_content_free, DateUtils.formatTime(recordInfo
                        .getCallTime())));
            } else {
                tv.setText(activity.getString(R.string.call_record_content_normal, DateUtils.formatTime(recordInfo
                        .getCallTime())));
            }
            return view;
        }

    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
