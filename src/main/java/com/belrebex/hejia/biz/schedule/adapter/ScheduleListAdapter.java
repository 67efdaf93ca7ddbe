/*
 * Binds one ScheduleInfoVo to a list row: a time label relative to the day set by setDate, the
 * title, the creator, a source tag, and markers for updated and conflicting items. The time label
 * is chosen by comparing the item's begin and end with that day's begin and end. convert reads the
 * day on every row, so setDate must come before any row binds.
 */
package com.belrebex.hejia.biz.schedule.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.memorial.model.ScheduleInfoVo;
import com.belrebex.hejia.utils.DateUtils;
import com.belrebex.hejia.widget.adapter.CommonAdapter;
import com.belrebex.hejia.widget.adapter.ViewHolder;

import java.util.Calendar;
import java.util.List;

public class ScheduleListAdapter extends CommonAdapter<ScheduleInfoVo> {

    /**
     * The day whose rows are shown; convert calls getTimeInMillis on it unchecked.
     */
    private Calendar date;
    private Resources resources;

    public ScheduleListAdapter(Context context, int layoutId, List<ScheduleInfoVo> datas) {
        super(context, layoutId, datas);
        this.resources = context.getResources();
    }

    public void setDate(Calendar date){
        this.date = date;
    }


    @Override
    protected void convert(final ViewHolder holder, final ScheduleInfoVo item) {
        View tagBg = holder.findView(R.id.tag_bg);
        TextView tvStartTime = holder.findView(R.id.txt_start_time);
        TextView tvEndTime = holder.findView(R.id.txt_end_time);
        TextView tvTitle = holder.findView(R.id.txt_title);
        ImageView ivType = holder.findView(R.id.iv_type);
        TextView tvSender = holder.findView(R.id.txt_sender);
        TextView txtFromType = holder.findView(R.id.txt_from_type);
        TextView txtStates = holder.findView(R.id.txt_states);
        TextView tvConflict = holder.findView(R.id.tv_conflict);
        
        // overTheDay means the item starts at or before the day's start; atTheDay means it ends at
        // or after the day's end.
        boolean overTheDay = item.getDetail().getBeginTime() <= DateUtils.getDayBegin(date.getTimeInMillis());
        boolean atTheDay = item.getDetail().getEndTime() >= DateUtils.getDayEnd(date.getTimeInMillis());
        
        // Holder views may come from an earlier row, so visibility is reset here before a branch
        // hides the end time.
        tvEndTime.setVisibility(View.VISIBLE);
        // Full day when the item covers the whole day or has fromsource 0. Example: 08:00 the day
        // before to 10:00 today sets only overTheDay, so the start label reads the over-one-day
        // text and the end shows 10:00.
        if (overTheDay && atTheDay || item.getDetail().getFromsource() == 0) {
            tvEndTime.setVisibility(View.GONE);
            tvStartTime.setText(R.string.workbench_full_day);
        } else if (overTheDay) {
            //之前天的
            tvStartTime.setText(resources.getString(R.string.workbench_over_one_day));
            tvEndTime.setText(DateUtils.formatTime(item.getDetail().getEndTime()));
        } else if (atTheDay) {
            //之后天的
            tvStartTime.setText(DateUtils.formatTime(item.getDetail().getBeginTime()));
            tvEndTime.setText(resources.getString(R.string.workbench_the_begin));
        } else {
            //当天的
            tvStartTime.setText(DateUtils.formatTime(item.getDetail().getBeginTime()));
            tvEndTime.setText(DateUtils.formatTime(item.getDetail().getEndTime()));
        }
        tvTitle.setText(item.getDetail().getContent());
        tvSender.setText(item.getCreatorName());
        // Reset for the same reuse reason before the third branch below hides them.
        ivType.setVisibility(View.VISIBLE);
        txtFromType.setVisibility(View.VISIBLE);
        // fromsource 1 gets the brand tag and schedule label, 0 the red tag and memorial label,
        // and any other value the brand tag with no icon or label.
        if (item.getDetail().getFromsource() == 1) {
            tagBg.setBackgroundResource(R.drawable.shape_rect_brand_bg);
            ivType.setImageResource(R.drawable.schedule_type_s);
            txtFromType.setText(R.string.schedule);
        } else if (item.getDetail().getFromsource() == 0) {
            tagBg.setBackgroundResource(R.drawable.shape_rect_red_bg);
            ivType.setImageResource(R.drawable.schedule_type_m);
            txtFromType.setText(R.string.memorial);
        } else {
            tagBg.setBackgroundResource(R.drawable.shape_rect_brand_bg);
            ivType.setVisibility(View.GONE);
            txtFromType.setVisibility(View.GONE);
        }
        // Both markers are set on every bind, so a reused row never keeps the previous item's
        // state.
        txtStates.setVisibility(item.isUpdate()? View.VISIBLE : View.GONE);
        tvConflict.setVisibility(item.isConflict()? View.VISIBLE : View.GONE);
    }
}
