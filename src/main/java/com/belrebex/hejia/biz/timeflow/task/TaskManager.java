/*
 * Keeps upload and download tasks in memory, each split into pending and finished lists. It
 * mirrors their status into the timeflow repository and feeds pending tasks to two serial transfer
 * queues. The single instance loads saved tasks when first requested and listens to both queues.
 * Their start, completion and error callbacks set status 2, 1, or 3 and 5, then notify that
 * direction's ChangeListener. A screen registers one listener per direction and gets back the live
 * lists to display. The add, enqueue, cancel, clear and remove calls then change those lists and
 * the queues.
 */
package com.belrebex.hejia.biz.timeflow.task;

import android.util.Log;
import android.util.Pair;

import com.belrebex.component.exception.AceException;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.Logger;
import com.belrebex.hejia.biz.timeflow.model.PhotoInfoVo;
import com.belrebex.hejia.biz.timeflow.model.TaskInfoVo;
import com.belrebex.hejia.biz.timeflow.model.TimeflowMapper;
import com.belrebex.hejia.biz.timeflow.transfer.SerialTaskQueue;
import com.belrebex.hejia.biz.timeflow.transfer.TransferQueue;
import com.belrebex.hejia.biz.timeflow.transfer.TransferTask;
import com.belrebex.hejia.biz.timeflow.transfer.task.DownloadTask;
import com.belrebex.hejia.biz.timeflow.transfer.task.UploadTask;
import com.belrebex.hejia.db.entity.TaskInfoEntity;
import com.belrebex.hejia.db.message.RepositoryProvider;

import java.util.ArrayList;
import java.util.List;

public class TaskManager implements TransferQueue.TransferQueueListener {

    /**
     * volatile is what lets the double-checked locking in getInstance hand other threads a fully
     * constructed manager.
     */
    private static volatile TaskManager instance;
    private TransferQueue uploadQueue;
    private TransferQueue downloadQueue;
    /**
     * Pending lists hold tasks not yet completed, failed ones included; finished lists hold status
     * 1 tasks, with new completions put at index 0 so the newest comes first.
     */
    private ArrayList<TaskInfoVo> pendingDownloads = new ArrayList<>();
    private ArrayList<TaskInfoVo> finishedDownloads = new ArrayList<>();
    private ArrayList<TaskInfoVo> pendingUploads = new ArrayList<>();
    private ArrayList<TaskInfoVo> finishedUploads = new ArrayList<>();
    /**
     * One listener per direction: a new registration replaces the old one, and null silences
     * notifications because every notify site checks for null.
     */
    private ChangeListener downloadListener;
    private ChangeListener uploadListener;

    @Override
    public void onCancelled(TransferTask task, Object item) {
        // Items from the queues must be TaskInfoVo, or these casts throw. This callback does
        // nothing, because completion is handled through onCompleted.
        onTaskIdle(task, (TaskInfoVo) item);
    }

    @Override
    public void onError(TransferTask task, Object item, Throwable error) {
        markFailed(task, (TaskInfoVo) item, error);
    }

    @Override
    public void onStarted(TransferTask task, Object item) {
        markStarted(task, (TaskInfoVo) item);
    }

    @Override
    public void onCompleted(TransferTask task, Object item) {
        markCompleted(task, (TaskInfoVo) item);
    }

    private TaskManager() {
        loadTasks();
    }

    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    // The constructor reads the repository, so the first getInstance call does
                    // that work on the calling thread.
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    private void loadTasks() {
        // The reset runs before the load, so the pending/finished split is made from the reset
        // statuses.
        RepositoryProvider.getInstance().getTimeflowRepository().resetTaskStatus();
        ArrayList<TaskInfoVo> infos = RepositoryProvider.getInstance().getTimeflowRepository()
                .loadTasks();
        if (CollectionUtils.isNotEmpty(infos)) {
            for (TaskInfoVo info : infos) {
                // status 1 marks a finished task
                if (info.getIsDownload()) {
                    if (info.getStatus() == 1) {
                        finishedDownloads.add(info);
                    } else {
                        pendingDownloads.add(info);
                    }
                } else {
                    if (info.getStatus() == 1) {
                        finishedUploads.add(info);
                    } else {
                        pendingUploads.add(info);
                    }
                }
            }
        }
        // Nothing is queued here; loaded pending tasks wait for an add, enqueue or resumeAll call.
        uploadQueue = new SerialTaskQueue<>();
        uploadQueue.setListener(this);
        downloadQueue = new SerialTaskQueue<>();
        downloadQueue.setListener(this);
    }

    public void markCompleted(TransferTask task, TaskInfoVo info) {
        Log.d("TaskManager", "taskComplete " + info.getName());
        // The repository gets status 1 even if the task is no longer pending. Only a task still
        // found in the pending list gets status 1 in memory and moves to the head of the finished
        // list, so one removed or cleared meanwhile is not added back.
        RepositoryProvider.getInstance().getTimeflowRepository()
                .updateTaskStatus(info.getUuId(), 1);
        if (task instanceof UploadTask) {
            if (pendingUploads.remove(info)) {
                info.setStatus(1);
                finishedUploads.add(0, info);
            }
            if (uploadListener != null) {
                uploadListener.onChanged();
            }
        } else if (task instanceof DownloadTask) {
            if (pendingDownloads.remove(info)) {
                info.setStatus(1);
                finishedDownloads.add(0, info);
            }
            if (downloadListener != null) {
                downloadListener.onChanged();
            }
        }

    }

    public void markFailed(TransferTask task, TaskInfoVo info, Throwable error) {
        // an AceException with code 1 gets its own status (5), any other error status 3
        int error_status = error instanceof AceException
                && ((AceException) error).getCode() == 1 ? 5
                : 3;
        RepositoryProvider.getInstance().getTimeflowRepository()
                .updateTaskStatus(info.getUuId(), error_status);
        // A failed task stays in its pending list. A forced start queues it again, while a
        // non-forced start skips it.
        info.setStatus(error_status);
        if (task instanceof UploadTask) {
            if (uploadListener != null) {
                uploadListener.onChanged();
            }
        } else if (task instanceof DownloadTask) {
            if (downloadListener != null) {
                downloadListener.onChanged();
            }
        }
    }

    public void markStarted(TransferTask task, TaskInfoVo info) {
        // Status 2 is set on the object only; the repository keeps its previous value for this
        // task.
        info.setStatus(2);
        Log.d("TaskManager", "taskStart " + info.getName());
        if (task instanceof UploadTask) {
            if (uploadListener != null) {
                uploadListener.onChanged();
            }
        } else if (task instanceof DownloadTask) {
            if (downloadListener != null) {
                downloadListener.onChanged();
            }
        }
    }

    public void onTaskIdle(TransferTask task, TaskInfoVo info) {
    }

    @Override
    public void onFinished() {
        // The queue-finished callback carries no task, so both listeners are told.
        if (uploadListener != null) {
            uploadListener.onChanged();
        }
        if (downloadListener != null) {
            downloadListener.onChanged();
        }
    }

    public Pair<ArrayList<TaskInfoVo>, ArrayList<TaskInfoVo>> registerListener(boolean isDownload,
            ChangeListener listener) {
        if (isDownload) {
            downloadListener = listener;
        } else {
            uploadListener = listener;
        }
        // The pair holds the live lists, not copies. The caller sees later moves between pending
        // and finished, and any edit it makes changes what this manager tracks.
        return isDownload ? new Pair<>(pendingDownloads, finishedDownloads)
                : new Pair<>(pendingUploads, finishedUploads);
    }

    public void cancelAll() {
        cancelUploads();
        cancelDownloads();
    }

    public void cancelUploads() {
        if (uploadQueue != null) {
            uploadQueue.cancelAll();
            // Cancelled tasks stay pending with status 0 in memory only, so a later non-forced
            // start leaves them out.
            for (TaskInfoVo vo : pendingUploads) {
                vo.setStatus(0);
            }
            if (uploadListener != null) {
                uploadListener.onChanged();
            }
        }
    }

    public void cancelDownloads() {
        if (downloadQueue != null) {
            downloadQueue.cancelAll();
            for (TaskInfoVo vo : pendingDownloads) {
                vo.setStatus(0);
            }
            if (downloadListener != null) {
                downloadListener.onChanged();
            }
        }
    }

    public void clearTasks(boolean isDownload) {
        if (isDownload) {
            if (downloadQueue != null) {
                downloadQueue.cancelAll();
            }
            // Only the pending list is emptied; finished tasks and repository rows are kept.
            pendingDownloads.clear();
            if (downloadListener != null) {
                downloadListener.onChanged();
            }
        } else {
            if (uploadQueue != null) {
                uploadQueue.cancelAll();
            }
            pendingUploads.clear();
            if (uploadListener != null) {
                uploadListener.onChanged();
            }
        }
    }

    public void removeTask(boolean isDownload, TaskInfoVo info) {
        // The repository row goes first. A status 1 task then leaves only the finished list; any
        // other task leaves its queue and the pending list.
        RepositoryProvider.getInstance().getTimeflowRepository().deleteTask(info.getUuId());
        if (isDownload) {
            if (info.getStatus() == 1) {
                finishedDownloads.remove(info);
            } else {
                if (downloadQueue != null) {
                    downloadQueue.remove(info);
                }
                pendingDownloads.remove(info);
            }
            if (downloadListener != null) {
                downloadListener.onChanged();
            }
        } else {
            if (info.getStatus() == 1) {
                finishedUploads.remove(info);
            } else {
                if (uploadQueue != null) {
                    uploadQueue.remove(info);
                }
                pendingUploads.remove(info);
            }
            if (uploadListener != null) {
                uploadListener.onChanged();
            }
        }
    }

    public void removeTasks(boolean isDownload, List<String> uuIds) {
        // Matches are collected and removed afterwards, because removing inside the for-each would
        // throw ConcurrentModificationException. Only the finished list is searched, but the
        // repository delete covers every id given.
        ArrayList<TaskInfoVo> rmInfos = new ArrayList<>();
        if (isDownload) {
            if (CollectionUtils.isNotEmpty(finishedDownloads)) {
                for (TaskInfoVo info : finishedDownloads) {
                    if (uuIds.contains(info.getUuId())) {
                        rmInfos.add(info);
                    }
                }
                finishedDownloads.removeAll(rmInfos);
            }
        } else {
            if (CollectionUtils.isNotEmpty(finishedUploads)) {
                for (TaskInfoVo info : finishedUploads) {
                    if (uuIds.contains(info.getUuId())) {
                        rmInfos.add(info);
                    }
                }
                finishedUploads.removeAll(rmInfos);
            }
        }
        RepositoryProvider.getInstance().getTimeflowRepository().deleteTasks(uuIds);
    }

    public int getQueueState() {
        // The result is 1 when neither direction has pending tasks. It is 0 when some task is
        // pending but both queues are missing or empty, and 2 when a queue holds work. For
        // example, two pending uploads with both queues empty give 0.
        if (CollectionUtils.isEmpty(pendingDownloads)
                && CollectionUtils.isEmpty(pendingUploads)) {
            return 1;
        } else if ((uploadQueue == null || uploadQueue.size() == 0)
                && (downloadQueue == null || downloadQueue.size() == 0)) {
            return 0;
        } else {
            return 2;
        }
    }

    public void addUploads(List<TaskInfoVo> infos) {
        pendingUploads.addAll(0, infos);
        startUploads(false);
    }

    public void addDownloads(List<TaskInfoVo> infos) {
        List<TaskInfoEntity> mapper = TimeflowMapper.INSTANCE.taskInfoVosToEntity(infos);
        // Downloads are saved before they are listed and queued, so their rows already exist when
        // queue callbacks update status.
        RepositoryProvider.getInstance().getTimeflowRepository().saveTasks(mapper);
        pendingDownloads.addAll(0, infos);
        startDownloads(false);
    }

    public void enqueueDownload(long phId) {
        PhotoInfoVo vo = RepositoryProvider.getInstance().getTimeflowRepository().getPhoto(phId);
        if (vo != null) {
            TaskInfoVo infoVo = TimeflowMapper.INSTANCE.toDownloadTaskVo(vo);
            infoVo.setTime(System.currentTimeMillis());
            TaskInfoEntity entity = TimeflowMapper.INSTANCE.taskInfoVosToEntity(infoVo);
            RepositoryProvider.getInstance().getTimeflowRepository().saveTask(entity);
            // A single download is appended at the end, whereas addDownloads puts a batch at the
            // front. An unknown photo id does nothing.
            pendingDownloads.add(infoVo);
            startDownloads(false);
        }
    }

    // without force only tasks in status 4 are queued
    private void startUploads(boolean force) {
        // A queue that already holds tasks is left alone, so tasks added while a batch runs wait
        // for the next start call.
        if (uploadQueue == null || uploadQueue.size() != 0) {
            return;
        }
        if (CollectionUtils.isNotEmpty(pendingUploads)) {
            for (TaskInfoVo info : pendingUploads) {
                // With force, every pending task is queued whatever its status, including failed
                // and cancelled ones.
                if (force || info.getStatus() == 4) {
                    UploadTask task = new UploadTask(info);
                    Log.d("TaskManager", "UploadAsyncTask add task");
                    uploadQueue.onTaskStateChanged(task, false);
                }
            }
        }
        uploadQueue.startAll();
    }

    private void startDownloads(boolean force) {
        if (downloadQueue == null || downloadQueue.size() != 0) {
            return;
        }
        if (CollectionUtils.isNotEmpty(pendingDownloads)) {
            for (TaskInfoVo info : pendingDownloads) {
                if (force || info.getStatus() == 4) {
                    DownloadTask task = new DownloadTask(info);
                    Logger.info("TaskManager", "DownloadAsyncTask add task");
                    downloadQueue.onTaskStateChanged(task, false);
                }
            }
        }
        downloadQueue.startAll();
    }

    public void resumeAll() {
        // Each direction still starts only when its queue is empty.
        startUploads(true);
        startDownloads(true);
    }

    public interface ChangeListener {

        void onChanged();
    }
}
