/*
 * Contract for a queue that runs transfer tasks carrying values of type T. Tasks report back
 * through onTaskStateChanged, and one listener, set by setListener, hears each task's start,
 * error, completion or cancellation plus onFinished.
 */
package com.belrebex.hejia.biz.timeflow.transfer;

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

    /**
     * Drops the queued or running task whose value is the given one.
     */
    void remove(T value);

    int size();

    void cancelAll();
}
