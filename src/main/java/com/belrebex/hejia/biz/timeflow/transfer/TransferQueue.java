package com.belrebex.hejia.biz.timeflow.transfer;

/**
 * Holds transfer tasks. onFinished carries no task, unlike the per-task callbacks, which mirror
 * TransferTaskListener.
 */
public interface TransferQueue<T> {

    interface TransferQueueListener<T> {
        void onStarted(TransferTask task, T value);

        void onError(TransferTask task, T value, Throwable e);

        void onFinished();

        void onCompleted(TransferTask task, T value);

        void onCancelled(TransferTask task, T value);
    }

    void startAll();

    void onTaskStateChanged(TransferTask task, boolean error);

    void setListener(TransferQueueListener listener);

    void add(T task);

    int size();

    void cancelAll();
}
