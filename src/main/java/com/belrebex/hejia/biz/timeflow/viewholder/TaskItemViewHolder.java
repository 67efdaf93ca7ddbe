/*
 * Fills one task row: title, a status line chosen by the task's status code and by whether the
 * list is for downloads or uploads, and a thumbnail loaded at 80 by 80. The thumbnail comes from a
 * local file path when the task has one, otherwise from its remote URL. In selection mode a check
 * icon is shown that toggles the task's select flag in place and reports the task to the listener.
 */
package com.belrebex.hejia.biz.timeflow.viewholder;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.util.StoragePaths;
import com.belrebex.component.widget.fonticon.FontIcon;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.timeflow.adapter.TaskListAdapter;
import com.belrebex.hejia.biz.timeflow.model.TaskInfoVo;
import com.belrebex.hejia.utils.DateUtils;

public class TaskItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.image_view)
    SimpleDraweeView imageView;
    @BindView(R.id.select_check)
    FontIcon selectCheck;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.sub_title_tv)
    TextView subTitleTv;
    @BindView(R.id.line_view)
    View lineView;

    /**
     * Fixed at construction; it picks download or upload wording for the in-progress and failed
     * states.
     */
    private boolean isDownload;

    public TaskItemViewHolder(View itemView, boolean isDownload) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.isDownload = isDownload;
    }

    /**
     * A null task returns early, leaving the row showing whatever the previous binding put there.
     */
    public void bindTask(final TaskInfoVo taskInfoVo, boolean isSelected,
                         final TaskListAdapter.OnTaskSelectListener onTaskSelectListener) {
        if (taskInfoVo == null) {
            return;
        }
        titleTv.setText(taskInfoVo.getName());
        setStatusText(subTitleTv, taskInfoVo.getStatus(), isDownload, taskInfoVo.getTime());
        Uri uri;
        if(!TextUtils.isEmpty(taskInfoVo.getPtah())){
            uri = Uri.parse("file://" + taskInfoVo.getPtah());
        }else{
            uri =  Uri.parse(taskInfoVo.getHttpTokenUrl());
        }
        // Loads the image at 80 by 80.
        StoragePaths.loadImage(imageView,uri,80,80);
        // isSelected means the list is in selection mode; whether this task is ticked comes from
        // taskInfoVo.isSelect().
        if (isSelected) {
            selectCheck.setText(taskInfoVo.isSelect() ? R.string.icon_font_xuanzhong : R.string.icon_font_weixuanzhong);
            selectCheck.setVisibility(View.VISIBLE);
            // A fresh listener is set on every bind, so a recycled holder toggles the task it
            // currently shows and not an earlier one.
            selectCheck.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    // The model flag is flipped first, so the icon and the listener both see the
                    // new state.
                    taskInfoVo.setSelect(!taskInfoVo.isSelect());
                    selectCheck.setText(taskInfoVo.isSelect() ? R.string.icon_font_xuanzhong : R.string.icon_font_weixuanzhong);
                    if (onTaskSelectListener != null) {
                        onTaskSelectListener.onTaskSelected(taskInfoVo);
                    }
                }
            });
        } else {
            // Hidden outside selection mode; the old click listener stays attached but cannot be
            // reached.
            selectCheck.setVisibility(View.GONE);
        }
    }

    /**
     * The null check lets callers use this safely whenever lineView is not bound.
     */
    public void setLineVisible(boolean isVisible) {
        if (lineView != null) {
            lineView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Maps status codes 0 to 5 to a label and colour; any other code leaves the text and colour
     * from the previous binding in place.
     */
    private void setStatusText(TextView textView, int status, boolean isDownload, long taskTime) {
        Context context = itemView.getContext();
        switch (status) {
            // in progress
            case 2:
                textView.setText(isDownload ? R.string.task_status_downloading : R.string.task_status_uploading);
                textView.setTextColor(ContextCompat.getColor(context, R.color.c_brand));
                break;
            // failed
            case 3:
                textView.setText(isDownload ? R.string.task_status_download_error : R.string.task_status_upload_error);
                textView.setTextColor(ContextCompat.getColor(context, R.color.c_a_red));
                break;
            // not enough space
            case 5:
                textView.setText(R.string.task_status_error_space);
                textView.setTextColor(ContextCompat.getColor(context, R.color.c_a_red));
                break;
            // paused
            case 0:
                textView.setText(R.string.task_status_pause);
                textView.setTextColor(ContextCompat.getColor(context, R.color.c_gray4));
                break;
            // finished
            case 1:
                // Finished tasks show their formatted time instead of a status label.
                textView.setText(DateUtils.formatTime(taskTime));
                textView.setTextColor(ContextCompat.getColor(context, R.color.c_gray4));
                break;
            // waiting
            case 4:
                textView.setText(R.string.task_status_wait);
                textView.setTextColor(ContextCompat.getColor(context, R.color.c_gray4));
                break;
        }
    }
}
