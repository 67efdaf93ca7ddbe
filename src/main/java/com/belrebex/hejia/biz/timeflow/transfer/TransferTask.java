/*
 * Contract for one transfer job: it has a string id and a value, can be started or cancelled, and
 * reports start, error, completion or cancellation to one listener.
 */
package com.belrebex.hejia.biz.timeflow.transfer;

public interface TransferTask<T> {

    interface TransferTaskListener<T> {
        void onStarted(TransferTask task, T value);

        void onError(TransferTask task, T value, Throwable e);

        void onCompleted(TransferTask task, T value);

        void onCancelled(TransferTask task, T value);
    }

    String getId();

    void setListener(TransferTaskListener listener);

    T getValue();

    void start();

    void cancel();
}
