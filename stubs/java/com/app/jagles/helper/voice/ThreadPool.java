// Stand-in for the camera SDK (com.app.jagles, not available): the shared worker pool.
package com.app.jagles.helper.voice;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPool {
    private static ExecutorService sExecutor;

    private ThreadPool() {
    }

    public static synchronized void initialize() {
        if (sExecutor == null || sExecutor.isShutdown()) {
            sExecutor = Executors.newCachedThreadPool();
        }
    }

    public static void execute(Runnable runnable) {
        initialize();
        sExecutor.execute(runnable);
    }
}
