/*
 * Singleton pool, created on the first getInstance call through Holder, that hands each task
 * straight to a thread instead of queueing it.
 */
package com.tencent.could.component.common.util;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool2 {

    public static ThreadPool2 getInstance() {
        return ThreadPool2.Holder.instance;
    }

    private static final class Holder {
        private static final ThreadPool2 instance = new ThreadPool2();
    }

    private ThreadPool2() {
        createExecutor();
    }

    private ThreadPoolExecutor executor;

    private void createExecutor() {
        int corePoolSize = 8;
        int maximumPoolSize = 64;
        int keepAliveTime = 60;

        // SynchronousQueue holds nothing, so each task goes to an idle or new thread, up to 64
        // threads. Past that, CallerRunsPolicy runs the task on the submitting thread. Threads
        // above the core eight end after 60 idle seconds.
        executor = new ThreadPoolExecutor(corePoolSize,
                maximumPoolSize,
                (long) keepAliveTime,
                TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new ThreadPoolExecutor.CallerRunsPolicy());
    }

    public void execute(Runnable task) {
        // After shutdown, a task is dropped without notice.
        if (!executor.isShutdown()) {
            executor.execute(task);
        }
    }

}
