/*
 * Thread pool that logs any exception that ends a task. This covers exceptions thrown directly by
 * execute() runnables and exceptions kept inside the Future of submit() tasks.
 */
package com.bravora.modulemain.helper;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A thread pool that logs what its tasks throw, including exceptions a submitted task keeps in
 * its Future, instead of losing them.
 */
public class LogThreadPoolExecutor extends ThreadPoolExecutor {

    private static final String TAG = "LogThreadPoolExecutor";

    public LogThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                 BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // A task from submit() is a FutureTask that catches its own exception, so t arrives null.
        // Calling get() on the finished future brings the exception back out.
        if (t == null && r instanceof Future<?> && ((Future<?>) r).isDone()) {
            try {
                ((Future<?>) r).get();
            } catch (CancellationException e) {
                t = e;
            } catch (ExecutionException e) {
                // For example, if a submitted task throws IllegalStateException, get() wraps it in
                // ExecutionException, and its cause is what gets logged.
                t = e.getCause();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that get() cleared, so the worker thread still sees
                // the interrupt.
                Thread.currentThread().interrupt();
            }
        }
        if (t != null) {
            Log.e(TAG, "task failed", t);
        }
    }
}
