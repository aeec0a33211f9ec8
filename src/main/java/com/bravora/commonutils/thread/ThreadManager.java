/*
 * Lazily created singleton wrapping one cached thread pool; execute hands each Runnable to that
 * pool to run on a background thread.
 */
package com.bravora.commonutils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池
 */
public class ThreadManager {

    private static ThreadManager sInstance;

    /**
     * Cached pool: it starts threads on demand, reuses idle ones, and has no upper bound on thread
     * count.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized ThreadManager getInstance() {
        if (sInstance == null) {
            sInstance = new ThreadManager();
        }
        return sInstance;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
