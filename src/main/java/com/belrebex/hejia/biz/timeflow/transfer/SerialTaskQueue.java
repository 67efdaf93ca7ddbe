package com.belrebex.hejia.biz.timeflow.transfer;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Runs its tasks one at a time, in the order they were added. The queue listens to each task,
 * forwards the task callbacks to its own listener, starts the next task once the running one has
 * completed, failed or been cancelled, and calls onFinished when nothing is left. A task that was
 * cancelled or removed no longer reports starts or errors; its completion and cancellation still
 * pass.
 */
public class SerialTaskQueue<T> implements TransferQueue<T>, TransferTask.TransferTaskListener<T> {

    private final LinkedList<TransferTask> waiting = new LinkedList<>();

    private TransferTask running;

    private TransferQueueListener listener;

    @Override
    public synchronized void startAll() {
        if (running == null) {
            startNext();
        }
    }

    /**
     * Appends the task to the queue; startAll runs it.
     */
    @Override
    public synchronized void onTaskStateChanged(TransferTask task, boolean error) {
        task.setListener(this);
        waiting.add(task);
    }

    @Override
    public void setListener(TransferQueueListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void remove(T value) {
        Iterator<TransferTask> it = waiting.iterator();
        while (it.hasNext()) {
            if (it.next().getValue() == value) {
                it.remove();
            }
        }
        if (running != null && running.getValue() == value) {
            TransferTask task = running;
            running = null;
            task.cancel();
            startNext();
            if (running == null && listener != null) {
                listener.onFinished();
            }
        }
    }

    /**
     * Waiting and running tasks together.
     */
    @Override
    public synchronized int size() {
        return waiting.size() + (running == null ? 0 : 1);
    }

    @Override
    public synchronized void cancelAll() {
        waiting.clear();
        if (running != null) {
            TransferTask task = running;
            running = null;
            task.cancel();
        }
    }

    private void startNext() {
        running = waiting.poll();
        if (running != null) {
            running.start();
        }
    }

    private synchronized boolean isQueued(TransferTask task) {
        return task == running || waiting.contains(task);
    }

    /**
     * A callback from a task that is no longer the running one (cancelled or removed) does not
     * move the queue.
     */
    private void onTaskEnded(TransferTask task) {
        boolean finished = false;
        synchronized (this) {
            if (task == running) {
                running = null;
                startNext();
                finished = running == null;
            }
        }
        if (finished && listener != null) {
            listener.onFinished();
        }
    }

    @Override
    public void onStarted(TransferTask task, T value) {
        if (listener != null && isQueued(task)) {
            listener.onStarted(task, value);
        }
    }

    @Override
    public void onError(TransferTask task, T value, Throwable e) {
        if (listener != null && isQueued(task)) {
            listener.onError(task, value, e);
        }
        onTaskEnded(task);
    }

    @Override
    public void onCompleted(TransferTask task, T value) {
        if (listener != null) {
            listener.onCompleted(task, value);
        }
        onTaskEnded(task);
    }

    @Override
    public void onCancelled(TransferTask task, T value) {
        if (listener != null) {
            listener.onCancelled(task, value);
        }
        onTaskEnded(task);
    }
}
