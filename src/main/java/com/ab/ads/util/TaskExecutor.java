/*
 * One shared cached thread pool: idle threads are reused, and a new thread starts whenever none is
 * free.
 */
package com.ab.ads.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求等后台任务的线程池。
 */
public class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
