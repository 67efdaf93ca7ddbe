/*
 * Shows one kind of TaskManager task list, chosen by the isDownload argument, in a RecyclerView
 * and lets the user delete tasks. initAdapter registers the fragment with TaskManager, which hands
 * back two lists for TaskListAdapter; TaskManager later calls onChanged, which redraws the list
 * and reports to the host. The adapter reports selections through onSelectionChanged, which
 * updates the delete button label and passes counts to the host through CountListener. Deletion
 * goes back to TaskManager as a uuid list, as one task after a confirm dialog, or as a clear of
 * the whole kind.
 */
package com.belrebex.hejia.biz.timeflow.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.component.base.BaseFragment;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.timeflow.TaskActivity;
import com.belrebex.hejia.biz.timeflow.adapter.TaskListAdapter;
import com.belrebex.hejia.biz.timeflow.model.TaskInfoVo;
import com.belrebex.hejia.biz.timeflow.task.TaskManager;
import com.belrebex.hejia.widget.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class TaskListFragment extends BaseFragment implements TaskManager.ChangeListener, TaskListAdapter.OnTaskActionListener {
    @BindView(R.id.album_list)
    RecyclerView albumListView;
    @BindView(R.id.del_btn)
    TextView delBtn;
    @BindView(R.id.del_layout)
    View delLayout;
    @BindView(R.id.empty_layout)
    View emptyLayout;


    private TaskListAdapter adapter;
    /**
     * Chooses which kind of TaskManager task this fragment registers for, removes and clears;
     * onCreate restores it from the arguments.
     */
    private boolean isDownload = false;
    private boolean deleteMode = false;
    /**
     * Current selection reported by the adapter; null until the first onSelectionChanged call.
     */
    private List<TaskInfoVo> tasks;
    /**
     * Set only when the host is a TaskActivity and null otherwise, so every use is null-checked.
     */
    private CountListener countListener;

    /**
     * The flag travels in the arguments bundle, so onCreate can read it again when the fragment is
     * recreated.
     */
    public static TaskListFragment newInstance(boolean isDownload) {
        TaskListFragment fragment = new TaskListFragment();
        Bundle args = new Bundle();
        args.putBoolean("isDownload", isDownload);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable
                                 Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isDownload = getArguments().getBoolean("isDownload");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TaskActivity) {
            countListener = (TaskActivity) context;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable
            ViewGroup container, @Nullable
                                     Bundle savedInstanceState) {
        // initAdapter runs after super.onCreateView because it uses albumListView and emptyLayout.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initAdapter();
        return view;
    }

    /**
     * Uses delLayout and adapter, so it must not be called before onCreateView has run.
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        delLayout.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        adapter.setSelectMode(deleteMode);
    }

    public boolean isDeleteMode() {
        return this.deleteMode;
    }

    private void initAdapter() {

        // Registering returns the two lists the adapter shows and makes this fragment the
        // ChangeListener whose onChanged TaskManager calls.
        Pair<ArrayList<TaskInfoVo>, ArrayList<TaskInfoVo>> taskPair = TaskManager.getInstance().registerListener(isDownload, this);
        adapter = new TaskListAdapter(isDownload, getContext(), taskPair.first, taskPair.second, emptyLayout, this);
        albumListView.setAdapter(adapter);
        albumListView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Example: three selected tasks give the label 删除（3） and onCountChanged(3, otherCount); a null
     * or empty selection gives plain 删除 and a count of 0.
     */
    private void updateTasks(List<TaskInfoVo> tasks) {
        this.tasks = tasks;
        int otherCount = 0;
        if (adapter != null) {
            // otherCount stays 0 while the adapter does not exist yet.
            otherCount = adapter.getOtherCount();
        }
        int size = 0;
        if (!CollectionUtils.isEmpty(tasks)) {
            size = tasks.size();
        }
        if (size == 0) {
            delBtn.setText("删除");
        } else {
            delBtn.setText("删除（" + tasks.size() + "）");
        }
        if (countListener != null) {
            countListener.onCountChanged(size, otherCount);
        }
    }

    @OnClick(R.id.del_btn)
    public void onViewClicked() {
        // Selected uuids go to TaskManager in one call; onBackPressed runs afterwards even when
        // nothing was selected.
        if (CollectionUtils.isNotEmpty(tasks)) {
            List<String> list = new ArrayList<>();
            for (TaskInfoVo vo : tasks) {
                list.add(vo.getUuId());
            }
            TaskManager.getInstance().removeTasks(isDownload, list);
            adapter.notifyDataSetChanged();
        }

        getActivity().onBackPressed();
    }

    @Override
    public void onChanged() {
        // TaskManager callback: redraws the list, then tells the host a deletion finished.
        adapter.notifyDataSetChanged();
        if (countListener != null) {
            countListener.onDeleteFinished();
        }
    }

    @Override
    public void onTaskLongPress(TaskInfoVo vo) {
        // Removal happens only on confirm; the cancel button has a null action.
        new CommonDialog.TextBuilder(getContext()).setConfirmButtonRes(R.string.confirm, dialog -> {
            deleteTask(vo, dialog);
        }).setCancelButton(R.string.cancel, null).setMessage("确认删除？").create().show();
    }

    private void deleteTask(TaskInfoVo vo, CommonDialog dialog) {
        TaskManager.getInstance().removeTask(isDownload, vo);
    }

    @Override
    public void onSelectionChanged(List<TaskInfoVo> selected) {
        updateTasks(selected);
    }

    @Override
    public void onTitleClick(List<TaskInfoVo> tasks) {
        // Clears every task of this fragment's kind through TaskManager.
        TaskManager.getInstance().clearTasks(isDownload);
    }


    /**
     * Implemented by the host activity; updateTasks passes the selected-task count as albumCount.
     */
    public interface CountListener {
        void onCountChanged(int albumCount, int otherCount);

        void onDeleteFinished();
    }

}
