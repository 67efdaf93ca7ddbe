/*
 * Displays the memorial schedule list in a recycler-style adapter, with an optional banner row at
 * the top. When the separate header list given to setItems is non-empty, position 0 becomes a
 * banner backed by MemorialLoopAdapter and each later position reads the main data at position -
 * 1. Rows are split into header, normal and overdue view types, and each type has its own layout.
 * A tap opens the detail screen for editing or for viewing, depending on who created the schedule.
 * A long press asks the hosting list activity to show its item menu.
 */
package com.belrebex.hejia.biz.memorial.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.memorial.MemorialDetailActivity;
import com.belrebex.hejia.biz.memorial.MemorialListActivity;
import com.belrebex.hejia.biz.memorial.model.ScheduleDetailVo;
import com.belrebex.hejia.biz.memorial.model.ScheduleInfoVo;
import com.belrebex.hejia.utils.DateUtils;
import com.belrebex.hejia.widget.adapter.CustomAdapter;
import com.belrebex.hejia.widget.adapter.ViewHolder;
import com.belrebex.hejia.widget.hintview.ShapeHintView;

import java.util.List;

public class MemorialListAdapter extends CustomAdapter<ScheduleInfoVo> {

    /**
     * Schedules shown in the banner. This list is separate from the adapter's main data, and
     * whether it is empty decides if the header row exists at all.
     */
    private List<ScheduleInfoVo> items;

    private final int TYPE_HEADER = 0;
    private final int TYPE_NORMAL = 1;
    private final int TYPE_OVERDUE = 2;

    public MemorialListAdapter(Context context, List<ScheduleInfoVo> datas) {
        super(context, datas);
    }

    public void setItems(List<ScheduleInfoVo> items) {
        this.items = items;
    }

    // One extra row for the banner header when there are header items
    @Override
    public int getItemCount() {
        int headerCount = CollectionUtils.isNotEmpty(items) ? 1 : 0;
        return super.getItemCount() + headerCount;
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = CollectionUtils.isNotEmpty(items) ? 1 : 0;
        // Without a banner, position 0 is always reported as a normal row and its overdue flag is
        // not read. Every later position maps to datas at position - headerCount.
        if (position == 0) {
            return headerCount > 0 ? TYPE_HEADER : TYPE_NORMAL;
        } else if (datas.get(position - headerCount).isOverdue()) {
            return TYPE_OVERDUE;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return R.layout.adapter_memorial_header_item;
            case TYPE_OVERDUE:
                return R.layout.adapter_memorial_overdue_item;
            default:
                return R.layout.adapter_memorial_normal_item;
        }
    }

    /**
     * Left empty because bindItem is overridden and does all binding through bindItemData.
     */
    @Override
    protected void convert(ViewHolder holder, ScheduleInfoVo info) {

    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        // With a banner, position 0 is bound with no schedule and later positions read data at
        // position - 1. Positions past the end of data are skipped.
        int headerCount = CollectionUtils.isNotEmpty(items) ? 1 : 0;
        // For example, with a banner and 3 data items the count is 4: position 0 binds the header,
        // and positions 1 to 3 bind datas 0 to 2.
        if (position < headerCount) {
            bindItemData(holder, null, position);
        } else if (position - headerCount < datas.size()) {
            bindItemData(holder, datas.get(position - headerCount), position);
        }
    }

    @Override
    public void bindItemData(ViewHolder holder, ScheduleInfoVo schedule, int position) {
        // The view type is worked out again from the position, so the schedule argument is null
        // only for the header case, which does not read it.
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                RollPagerView rollPagerView = (RollPagerView) holder.findView(R.id.banner_view);
                // A new loop adapter is made on every header bind. setSchedules then calls
                // notifyDataSetChanged, and that sets the pager's visibility and hint visibility
                // from the item count.
                MemorialLoopAdapter adapter = new MemorialLoopAdapter(rollPagerView, mContext);
                rollPagerView.setAdapter(adapter);

                adapter.setSchedules(items);
                LinearLayout rootLayout = (LinearLayout) holder.findView(R.id.root_layout);
                // The page hint is added only for more than one banner item, and only while the
                // root layout holds a single child. After the first add the layout has two
                // children, so binding the header again does not stack extra hint views.
                if (items.size() > 1 && rootLayout.getChildCount() == 1) {
                    ShapeHintView hintView = new ShapeHintView(mContext) {
                        @Override
                        public Drawable createSelectedDrawable() {
                            return getResources().getDrawable(R.drawable.hint_banner_focus);
                        }

                        @Override
                        public Drawable createNormalDrawable() {
                            return getResources().getDrawable(R.drawable.hint_banner_normal);
                        }
                    };
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.topMargin = CommonUtils.dipToPxApp(10);
                    rootLayout.addView(hintView, lp);
                    rollPagerView.setHintView(hintView);
                }
                // The header row itself takes no taps or long presses. Actions are wired inside
                // each banner page instead.
                holder.itemView.setOnClickListener(null);
                holder.itemView.setOnLongClickListener(null);
                break;
            case TYPE_NORMAL:
            case TYPE_OVERDUE:
                // A row whose schedule has no detail is left unbound: no text and no listeners are
                // set.
                if (schedule.getDetail() != null) {

                    ScheduleDetailVo detail = schedule.getDetail();
                    holder.setText(R.id.tv_title, detail.getContent());
                    // The count shown is DateUtils.daysBetween(now, begin time) minus one. For
                    // example, a result of 5 displays as "4".
                    holder.setText(R.id.tv_day_count, (DateUtils.daysBetween(System.currentTimeMillis(), detail
                            .getBeginTime()) - 1) + "");

                    holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            // The creator gets the edit screen, and everyone else gets the
                            // read-only view.
                            if (schedule.createdByMyself()) {
                                MemorialDetailActivity.startEdit(mContext, schedule);
                            } else {
                                MemorialDetailActivity.startView(mContext, schedule);
                            }
                        }
                    });
                    holder.itemView.setOnLongClickListener(v -> onItemLongPress(schedule, v));
                }
                break;
        }
    }

    /**
     * The menu opens only when the context is a MemorialListActivity. True is returned either way,
     * so the long press is always consumed and no click follows it.
     */
    private boolean onItemLongPress(ScheduleInfoVo schedule, View v) {
        if (mContext instanceof MemorialListActivity) {
            ((MemorialListActivity) mContext).showItemMenu(schedule);
        }
        return true;
    }
}
