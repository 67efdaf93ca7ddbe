/*
 * Lays out a RecyclerView as up to two sections, pinned tasks then other tasks, each preceded by a
 * title row that shows the section's count and reports taps. getItemCount both sizes the list and
 * records where each title row sits, and onBindViewHolder reads those positions to map a row back
 * to a list index, so binding relies on the count having been taken first. View type 0 is the
 * pinned title, 1 the other title and 2 a task row. Task rows feed one selection list that the
 * listener receives, as the same instance, on every change.
 */
package com.belrebex.hejia.biz.timeflow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.timeflow.model.TaskInfoVo;
import com.belrebex.hejia.biz.timeflow.viewholder.TaskItemViewHolder;
import com.belrebex.hejia.biz.timeflow.viewholder.TaskTitleViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TaskListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private View emptyView;
    private List<TaskInfoVo> pinnedTasks;
    private List<TaskInfoVo> otherTasks;
    /**
     * Position of the pinned title row: 0 when pinned tasks exist, -1 when there are none; written
     * only by getItemCount.
     */
    private int pinnedHeaderPos;
    /**
     * Position of the other title row, equal to the pinned section's row count (pinned size plus
     * one, or 0), or -1 when there are no other tasks.
     */
    private int otherHeaderPos;
    private boolean compact;
    private boolean selectMode;
    /**
     * Live selection passed as-is to onSelectionChanged, so the listener sees later changes to it
     * unless it copies it.
     */
    private List<TaskInfoVo> selectedTasks = new ArrayList<>();
    private OnTaskActionListener listener;

    /**
     * Leaving select mode empties the selection and clears the select flag on other tasks only,
     * while pinned tasks keep theirs. Entering it reports the current selection. Either way every
     * row is rebound so holders pick up the new mode.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        if (!selectMode) {
            selectedTasks.clear();
            if (CollectionUtils.isNotEmpty(otherTasks)) {
                for (TaskInfoVo vo : otherTasks) {
                    vo.setSelect(false);
                }
            }
        } else {
            if (listener != null) {
                listener.onSelectionChanged(selectedTasks);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Counts other tasks only, without their title row, giving 0 when the list is null or empty.
     */
    public int getOtherCount() {
        int count = 0;
        if (CollectionUtils.isNotEmpty(otherTasks)) {

            count += otherTasks.size();
        }

        return count;
    }

    public TaskListAdapter(boolean compact, Context context, ArrayList<TaskInfoVo> pinnedTasks, ArrayList<TaskInfoVo> otherTasks, View emptyView, OnTaskActionListener listener) {
        this.context = context;
        this.compact = compact;
        this.pinnedTasks = pinnedTasks;
        this.otherTasks = otherTasks;
        this.emptyView = emptyView;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the first title: pinned when pinned tasks exist, otherwise other. With
        // both lists empty it falls through to 2, though getItemCount is then 0.
        if (position == 0) {
            if (CollectionUtils.isNotEmpty(pinnedTasks)) {
                return 0;
            }
            if (CollectionUtils.isNotEmpty(otherTasks)) {
                return 1;
            }

        } else {
            if (CollectionUtils.isNotEmpty(pinnedTasks)) {
                // With pinned tasks the other title follows the pinned title and every pinned row;
                // e.g. 3 pinned tasks put it at position 4. Without pinned tasks only position 0
                // can be a title.
                if (pinnedTasks.size() + 1 == position) {
                    return 1;
                }
            }

        }

        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both title types share one layout and differ only by the stage passed to the holder,
        // which onBindViewHolder reads back to pick the list and count.
        if (viewType == 2) {
            return new TaskItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_task_info, parent, false), compact);
        } else if (viewType == 1) {
            return new TaskTitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_task_title, parent, false), compact, 1);
        } else {
            return new TaskTitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_task_title, parent, false), compact, 0);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TaskTitleViewHolder) {
            final TaskTitleViewHolder titleHolder = (TaskTitleViewHolder) holder;
            DebouncingOnClickListener clickListener = new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (TaskListAdapter.this.listener != null) {
                        // Stage 1 hands the other list to the listener, any other stage the pinned
                        // list.
                        TaskListAdapter.this.listener.onTitleClick(titleHolder.getStage() == 1 ? otherTasks : pinnedTasks);
                    }
                }
            };
            if (titleHolder.getStage() == 1) {
                titleHolder.setCount(otherTasks.size(), clickListener);
            } else {
                titleHolder.setCount(pinnedTasks.size(), clickListener);
            }
        } else if (holder instanceof TaskItemViewHolder) {
            TaskItemViewHolder taskHolder = (TaskItemViewHolder) holder;
            TaskInfoVo vo = null;

            // Hides the divider on the last pinned row, the one directly above the other title.
            if (1 == getItemViewType(position + 1)) {
                taskHolder.setLineVisible(false);
            } else {
                taskHolder.setLineVisible(true);
            }

            // Maps the row to a list index by subtracting the title rows before it. With 3 pinned
            // and 2 other tasks, positions 1 to 3 give pinned indexes 0 to 2, and position 5 gives
            // other index 5 - 2 - 3 = 0.
            if (pinnedHeaderPos != -1 && otherHeaderPos != -1) {
                if (position <= pinnedTasks.size()) {
                    vo = pinnedTasks.get(position - 1);
                } else {
                    vo = otherTasks.get(position - 2 - pinnedTasks.size());
                }

            } else if (pinnedHeaderPos == -1 && otherHeaderPos != -1) {
                vo = otherTasks.get(position - 1);
            } else if (pinnedHeaderPos != -1 && otherHeaderPos == -1) {
                vo = pinnedTasks.get(position - 1);
            }
            // The select callback keeps selectedTasks in step with the task's select flag, adding
            // it when set and removing it when cleared, then reports the whole list.
            taskHolder.bindTask(vo, selectMode, new OnTaskSelectListener() {
                @Override
                public void onTaskSelected(TaskInfoVo vo) {
                    if (vo.isSelect()) {
                        selectedTasks.add(vo);
                    } else {
                        selectedTasks.remove(vo);
                    }

                    if (listener != null) {
                        listener.onSelectionChanged(selectedTasks);
                    }
                }
            });

            final TaskInfoVo task = vo;

            taskHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onTaskLongPress(task);
                    }
                    // Returning true consumes the long press.
                    return true;
                }
            });

        }

    }

    /**
     * Besides the row count, records both title positions and shows the empty view only when both
     * lists are empty. E.g. 3 pinned and 2 other tasks give 4 + 3 = 7 rows with titles at 0 and 4.
     */
    @Override
    public int getItemCount() {
        int pinnedCount = 0;
        if (CollectionUtils.isNotEmpty(pinnedTasks)) {
            pinnedCount = pinnedTasks.size() + 1;
            pinnedHeaderPos = 0;
        } else {
            pinnedHeaderPos = -1;
        }
        int otherCount = 0;
        if (CollectionUtils.isNotEmpty(otherTasks)) {
            otherCount = otherTasks.size() + 1;
            otherHeaderPos = pinnedCount;
        } else {
            otherHeaderPos = -1;
        }
        int count = pinnedCount + otherCount;
        if (emptyView != null) {
            emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        }
        return count;
    }

    /**
     * Callbacks to the hosting screen; onTitleClick receives the section's own list instance, not
     * a copy.
     */
    public interface OnTaskActionListener {
        void onTaskLongPress(TaskInfoVo task);

        void onSelectionChanged(List<TaskInfoVo> selections);

        void onTitleClick(List<TaskInfoVo> mData);
    }

    public interface OnTaskSelectListener {
        void onTaskSelected(TaskInfoVo task);
    }
}
