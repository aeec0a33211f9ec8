/*
 * Shows toasts from any thread by posting each one to a main-looper Handler held by a lazily built
 * singleton. The toast uses the context from Utils.getContext().
 */
package com.bellalor.commonlib.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast，可在任意线程调用
 */
public class ToastUtils {
    private static volatile ToastUtils sInstance;
    /**
     * The handler is bound to the main looper, so the toast is built there even when show is
     * called from a worker thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static ToastUtils getInstance() {
        if (sInstance == null) {
            synchronized (ToastUtils.class) {
                if (sInstance == null) sInstance = new ToastUtils();
            }
        }
        return sInstance;
    }

    public void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private void show(final String msg, final int duration) {
        // Posting queues the toast behind the main thread's pending work, so it appears after the
        // call returns and not during it.
        mHandler.post(() -> Toast.makeText(Utils.getContext(), msg, duration).show());
    }
}
