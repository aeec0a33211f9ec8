/*
 * Wraps a CountDownTimer built once in the constructor and forwards its ticks and its finish to an
 * optional listener.
 */
package com.bellalor.commonlib.utils;

import android.content.Context;
import android.os.CountDownTimer;

/**
 * 倒计时：每个间隔回调剩余毫秒数，结束时回调 onOver
 */
public class CountDownUtils {
    private final CountDownTimer mTimer;

    public CountDownUtils(Context context, long millisInFuture, long countDownInterval, final OnOverListener listener) {
        mTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining time is cast to int, which holds up to about 24.8 days of
                // milliseconds.
                if (listener != null) listener.onTick((int) millisUntilFinished);
            }

            @Override
            public void onFinish() {
                if (listener != null) listener.onOver();
            }
        };
    }

    public void startTimer() {
        // Calling start again restarts the count from the full duration.
        mTimer.start();
    }

    public void stopTimer() {
        mTimer.cancel();
    }

    public interface OnOverListener {
        void onOver();

        void onTick(int millisUntilFinished);
    }
}
