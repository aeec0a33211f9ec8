/*
 * Wraps a click listener so that clicks arriving too soon after the last accepted click are
 * dropped. Each call keeps its own timestamp, so the throttle applies per registration, not across
 * views.
 */
package com.bravora.commonutils.utils;

import android.os.SystemClock;
import android.view.View;

import java.util.concurrent.atomic.AtomicLong;

public class ViewUtil {

    private final static int DEF_TIME = 500;

    public static void onClickTrigger(View view, View.OnClickListener listener) {

        // Starts at 0, so the first click passes once elapsed time since boot is at least 500 ms.
        // If a click is accepted at 10000 ms, one at 10300 is dropped and one at 10500 passes.
        AtomicLong atomicLong = new AtomicLong();
        view.setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - atomicLong.get() >= DEF_TIME) {
                atomicLong.set(SystemClock.elapsedRealtime());
                listener.onClick(v);
            }
        });
    }

    /**
     * Same throttle with a caller-chosen window. A delayMillis of zero or less lets every click
     * through.
     */
    public static void onClickTrigger(View view, long delayMillis, View.OnClickListener listener) {

        AtomicLong atomicLong = new AtomicLong();
        view.setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - atomicLong.get() >= delayMillis) {
                atomicLong.set(SystemClock.elapsedRealtime());
                listener.onClick(v);
            }
        });
    }
}
