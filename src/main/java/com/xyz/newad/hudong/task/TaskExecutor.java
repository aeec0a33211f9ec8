/*
 * Holds one single-thread executor that runs tasks in submission order. It is created lazily and
 * created again after a shutdown.
 */
package com.xyz.newad.hudong.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK 的后台任务队列：一个线程，任务按提交顺序执行
 */
public final class TaskExecutor {
    private static ExecutorService executor;

    public static synchronized void init() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    public static synchronized ExecutorService getExecutor() {
        // Calling init first means callers always get a live executor, even after it has been shut
        // down.
        init();
        return executor;
    }
}
