/*
 * Builds the looping banner pages for the memorial list header, one page per schedule. Each page
 * shows the schedule's content, a day count or today label, the date, up to four member avatars,
 * and an edit or view action chosen by who created it. getDataCount also hides or shows the whole
 * pager and its page hint based on how many schedules there are. setSchedules must be called
 * before pages are created, because createView reads the schedules list directly.
 */
package com.belrebex.hejia.biz.memorial.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.component.widget.rollviewpager.adapter.LoopPagerAdapter;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.memorial.MemorialDetailActivity;
import com.belrebex.hejia.biz.memorial.model.MemberUserVo;
import com.belrebex.hejia.biz.memorial.model.ScheduleDetailVo;
import com.belrebex.hejia.biz.memorial.model.ScheduleInfoVo;
import com.belrebex.hejia.utils.DateUtils;
import com.belrebex.hejia.widget.AvatarImageView;
import com.belrebex.hejia.widget.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MemorialLoopAdapter extends LoopPagerAdapter {

    /**
     * The same pager given to the superclass. It is kept here so getDataCount can change its
     * visibility.
     */
    private RollPagerView pager;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Stays null until setSchedules is called. Until then getDataCount returns 0 and hides the
     * pager.
     */
    private List<ScheduleInfoVo> schedules = null;

    public MemorialLoopAdapter(RollPagerView pager, Context context) {
        super(pager);
        this.pager = pager;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setSchedules(List<ScheduleInfoVo> schedules) {
        this.schedules = schedules;
        notifyDataSetChanged();
    }

    @Override
    public View createView(ViewGroup container, int position) {
        // The position is used as a direct index into schedules, so it must fall within 0 to
        // getDataCount() - 1.
        ScheduleInfoVo schedule = schedules.get(position);

        View view = inflater.inflate(R.layout.layout_memorial_header_item, null);
        ViewHolder holder = new ViewHolder(context, view);

        if (schedule.getDetail() != null) {

            ScheduleDetailVo detail = schedule.getDetail();

            // Three display cases. Overdue items show the day count with a passed label. Items
            // that begin today show the today string, with the extra label and the unit hidden.
            // Future items prefix the title and show the day count with a remaining label.
            if (schedule.isOverdue()) {
                holder.setText(R.id.tv_title, detail.getContent());
                // Same count rule as the list rows: daysBetween(now, begin) minus one.
                holder.setText(R.id.tv_day_count, ((DateUtils.daysBetween(System.currentTimeMillis(), detail
                        .getBeginTime()) - 1) + ""));
                holder.setVisible(R.id.tv_title_more, true);
                holder.setText(R.id.tv_title_more, "已过去");
                holder.setVisible(R.id.tv_day_unit, true);
            } else if (DateUtils.isToday(detail.getBeginTime())) {

                holder.setText(R.id.tv_title, detail.getContent());
                holder.setText(R.id.tv_day_count, context.getResources().getString(R.string.today));
                holder.setVisible(R.id.tv_title_more, false);
                holder.setVisible(R.id.tv_day_unit, false);

            } else {
                holder.setText(R.id.tv_title, "距离" + detail.getContent());
                holder.setText(R.id.tv_day_count, ((DateUtils.daysBetween(System.currentTimeMillis(), detail
                        .getBeginTime()) - 1) + ""));
                holder.setVisible(R.id.tv_title_more, true);
                holder.setText(R.id.tv_title_more, "还有");
                holder.setVisible(R.id.tv_day_unit, true);
            }

            holder.setText(R.id.tv_date, detail.getMemorialDate());

            if (CollectionUtils.isEmpty(detail.getMembers())) {
                holder.setVisible(R.id.avatar_layout, false);
            } else {
                holder.setVisible(R.id.avatar_layout, true);
                // Members are copied into a new list, so taking a subList below does not produce a
                // view over the detail's own list.
                List<MemberUserVo> memberUserVos = new ArrayList<>();
                memberUserVos.addAll(detail.getMembers());
                View avatarMore = holder.findView(R.id.avatar_more);

                // Only four avatar slots exist. With 6 members the more indicator shows and
                // members 0 to 3 fill the slots. With 3 members the indicator is INVISIBLE, so it
                // keeps its space, and the fourth slot is GONE.
                if (memberUserVos.size() > 4) {
                    avatarMore.setVisibility(View.VISIBLE);
                    memberUserVos = memberUserVos.subList(0, Math.min(4, memberUserVos.size()));
                } else {
                    avatarMore.setVisibility(View.INVISIBLE);
                }
                AvatarImageView[] avatarImageViews = new AvatarImageView[]{
                        (AvatarImageView) holder.findView(R.id.avatar1),
                        (AvatarImageView) holder.findView(R.id.avatar2),
                        (AvatarImageView) holder.findView(R.id.avatar3),
                        (AvatarImageView) holder.findView(R.id.avatar4)
                };
                // Every slot is set each time, so no slot keeps a stale avatar. Slots past the
                // member count are hidden.
                for (int j = 0; j < avatarImageViews.length; j++) {
                    if (j < memberUserVos.size()) {
                        avatarImageViews[j].setVisibility(View.VISIBLE);
                        avatarImageViews[j].setAvatar(memberUserVos.get(j).getUid());
                    } else {
                        avatarImageViews[j].setVisibility(View.GONE);
                    }
                }
            }
        }

        // The edit area's icon, label and click target follow ownership. The creator gets edit,
        // and anyone else gets view only.
        if (schedule.createdByMyself()) {
            holder.setText(R.id.fi_edit, context.getResources().getString(R.string.icon_font_bianji));
            holder.setText(R.id.tv_edit, context.getResources().getString(R.string.edit));
            holder.setOnClickListener2(R.id.edit_layout, new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    MemorialDetailActivity.startEdit(context, schedule);
                }
            });
        } else {
            holder.setText(R.id.fi_edit, context.getResources().getString(R.string.icon_font_chakan));
            holder.setText(R.id.tv_edit, context.getResources().getString(R.string.view));
            holder.setOnClickListener2(R.id.edit_layout, new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    MemorialDetailActivity.startView(context, schedule);
                }
            });
        }
        return view;
    }

    /**
     * Visibility changes happen as a side effect each time the count is read. An empty or null
     * list hides the pager and returns 0.
     */
    @Override
    public int getDataCount() {
        if (CollectionUtils.isEmpty(schedules)) {
            pager.setVisibility(View.GONE);
            return 0;
        } else {
            pager.setVisibility(View.VISIBLE);
        }
        // A single page needs no position hint, so the hint is hidden when there is one item and
        // shown when there are two or more.
        if (schedules.size() == 1) {
            pager.setHintViewVisibility(View.GONE);
        } else {
            pager.setHintViewVisibility(View.VISIBLE);
        }
        return schedules.size();
    }
}
