/*
 * Runs background tasks on one shared cached thread pool. The pool reuses idle threads and starts
 * a new one when none is free. Its threads are daemons named by a static counter.
 */
package com.belrebex.component.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台线程池。线程数随任务增长（空闲 60 秒回收），一个任务等待另一个任务时不会卡死。
 */
public class BackgroundExecutor {

    private static final AtomicInteger COUNT = new AtomicInteger();

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // COUNT starts at zero and incrementAndGet is atomic, so the first thread is
            // background-1 and no two threads share a number.
            Thread thread = new Thread(r, "background-" + COUNT.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
