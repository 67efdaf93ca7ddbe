/*
 * Header row for a task section. Its label is chosen from the download or upload mode and the
 * stage given at construction, followed by a count in full-width parentheses, and its cancel
 * button is wired to a listener supplied by the caller.
 */
package com.belrebex.hejia.biz.timeflow.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.hejia.R;

public class TaskTitleViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.cancel_btn)
    TextView cancelBtn;

    private boolean isDownload;
    /**
     * Stage 1 selects the finished label; every other value selects the in-progress label.
     */
    private int stage;

    public TaskTitleViewHolder(View itemView, boolean isDownload, int stage) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.isDownload = isDownload;
        this.stage = stage;
    }

    /**
     * Lets the adapter tell which section this header belongs to.
     */
    public int getStage() {
        return stage;
    }

    /**
     * Builds, for example, the uploaded label plus "（3）" for an upload header at stage 1 with
     * count 3.
     */
    public void setCount(int count, DebouncingOnClickListener onCancelAllListener) {
        StringBuilder stringBuilder = new StringBuilder();
        // stage 1: finished tasks
        if (isDownload) {
            if (stage == 1) {
                stringBuilder.append(itemView.getContext().getString(R.string.task_downloaded));
            }else {
                stringBuilder.append(itemView.getContext().getString(R.string.task_downloading));
            }
        } else {
            if (stage == 1) {
                stringBuilder.append(itemView.getContext().getString(R.string.task_uploaded));
            }else {
                stringBuilder.append(itemView.getContext().getString(R.string.task_uploading));
            }
        }
        stringBuilder.append("（").append(count).append("）");
        titleTv.setText(stringBuilder.toString());
        // Replaces any earlier listener on each call; passing null removes the cancel action.
        cancelBtn.setOnClickListener(onCancelAllListener);
    }
}
