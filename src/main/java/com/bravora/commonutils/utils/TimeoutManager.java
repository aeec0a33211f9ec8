/*
 * Process-wide timer registry running on its own HandlerThread. A task's tag doubles as the
 * Message.what: starting a timer posts an empty delayed message, restarting or cancelling removes
 * it, and delivery looks the tag up in mTasks to find the callback. A task stays registered after
 * it fires and can be started again until removeTask.
 */
package com.bravora.commonutils.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.SparseArray;

/**
 * 超时任务管理：addTask 登记一个任务并得到其标记，doTask 开始（或重新开始）计时，
 * 到时回调 onTimeout；cancelTask 停止计时，removeTask 注销任务。回调在后台线程执行。
 */
public class TimeoutManager {

    private static TimeoutManager sInstance;

    private final SparseArray<Task> mTasks = new SparseArray<>();
    private final Handler mHandler;
    /**
     * Read and incremented under the mTasks lock, starting at 1, so each addTask gets a new
     * positive tag.
     */
    private int mNextTag = 1;

    private TimeoutManager() {
        HandlerThread thread = new HandlerThread("TimeoutManager");
        thread.start();
        mHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Task task;
                // The lookup holds the lock but the callback runs outside it, so a callback may
                // call addTask or removeTask without blocking.
                synchronized (mTasks) {
                    task = mTasks.get(msg.what);
                }
                // A task removed before its message was delivered has no entry and is skipped.
                if (task != null) {
                    task.callback.onTimeout(msg.what);
                }
            }
        };
    }

    public static synchronized void initialize() {
        if (sInstance == null) {
            sInstance = new TimeoutManager();
        }
    }

    public static TimeoutManager getInstance() {
        // Because getInstance creates the instance lazily, callers need not call initialize first.
        initialize();
        return sInstance;
    }

    /**
     * 登记任务，返回大于 0 的标记
     */
    public int addTask(long timeout, TimeoutCallback callback) {
        synchronized (mTasks) {
            int tag = mNextTag++;
            mTasks.put(tag, new Task(timeout, callback));
            return tag;
        }
    }

    /**
     * 开始计时；已在计时中则重新计时
     */
    public void doTask(int tag) {
        Task task;
        synchronized (mTasks) {
            task = mTasks.get(tag);
        }
        if (task != null) {
            // Dropping the pending message first makes a repeated doTask restart the full timeout
            // rather than queue a second one.
            mHandler.removeMessages(tag);
            mHandler.sendEmptyMessageDelayed(tag, task.timeout);
        }
    }

    public void cancelTask(int tag) {
        // The task stays registered, so doTask can start it again.
        mHandler.removeMessages(tag);
    }

    public void removeTask(int tag) {
        mHandler.removeMessages(tag);
        synchronized (mTasks) {
            mTasks.remove(tag);
        }
    }

    private static class Task {
        final long timeout;
        final TimeoutCallback callback;

        Task(long timeout, TimeoutCallback callback) {
            this.timeout = timeout;
            this.callback = callback;
        }
    }

    public interface TimeoutCallback {
        void onTimeout(int tag);
    }
}
