/*
 * Each schedule call starts its own independent chain of posts on the shared handler.
 */
package com.ab.ads.util;

import android.os.Handler;

/**
 * 在给定 Handler 上按固定间隔重复执行任务。
 */
public class RepeatingScheduler {
    private final Handler handler;

    public RepeatingScheduler(Handler handler) {
        this.handler = handler;
    }

    /**
     * @param periodMillis 间隔
     * @param runNow       是否先立即执行一次
     */
    public void schedule(final Runnable task, final long periodMillis, boolean runNow) {
        Runnable repeating = new Runnable() {
            @Override
            public void run() {
                task.run();
                // The next run is posted only after the task returns, so the gap between starts is
                // the period plus the task's own run time.
                handler.postDelayed(this, periodMillis);
            }
        };
        if (runNow) {
            handler.post(repeating);
        } else {
            handler.postDelayed(repeating, periodMillis);
        }
    }
}
