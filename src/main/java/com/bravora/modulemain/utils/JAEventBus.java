/*
 * Keeps one process-wide otto Bus and routes every post to the main thread. getInstance builds it
 * lazily with double-checked locking on the volatile field. register and unregister pass straight
 * to the bus.
 */
package com.bravora.modulemain.utils;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The module's event bus (otto). Events posted from another thread are delivered on the main
 * thread, where the subscribers update their views.
 */
public class JAEventBus {

    private static volatile JAEventBus sInstance;

    /**
     * ANY turns off otto's own thread check, so callers off the main thread can register without
     * failing.
     */
    private final Bus mBus = new Bus(ThreadEnforcer.ANY);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static JAEventBus getInstance() {
        if (sInstance == null) {
            synchronized (JAEventBus.class) {
                if (sInstance == null) {
                    sInstance = new JAEventBus();
                }
            }
        }
        return sInstance;
    }

    public void register(Object subscriber) {
        mBus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        mBus.unregister(subscriber);
    }

    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mBus.post(event);
        } else {
            // The event is queued behind pending main-thread work, so it is delivered later and
            // outside the caller's flow.
            mMainHandler.post(() -> mBus.post(event));
        }
    }
}
