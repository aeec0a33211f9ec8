/*
 * Finishes the given Activity once a fixed delay passes with no call to onActivity, and the
 * countdown starts in the constructor; each reset removes the pending finish before posting a new
 * one on the main looper, so at most one is queued.
 */
package com.dalvafen.device.zxing.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫描界面长时间没有识别结果时关闭界面，节省电量
 */
public final class InactivityTimer {

    /**
     * Five minutes, in the milliseconds postDelayed expects.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFinishRunnable = new Runnable() {
        @Override
        public void run() {
            mActivity.finish();
        }
    };

    public InactivityTimer(Activity activity) {
        mActivity = activity;
        onActivity();
    }

    /**
     * 有识别结果时重新计时
     */
    public void onActivity() {
        mHandler.removeCallbacks(mFinishRunnable);
        mHandler.postDelayed(mFinishRunnable, INACTIVITY_DELAY_MS);
    }

    public void onPause() {
        mHandler.removeCallbacks(mFinishRunnable);
    }

    public void onResume() {
        onActivity();
    }

    /**
     * If this is not called, a queued finish still runs later.
     */
    public void shutdown() {
        mHandler.removeCallbacks(mFinishRunnable);
    }
}
