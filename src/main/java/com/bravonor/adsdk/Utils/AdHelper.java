/*
 * Runs the splash skip-button countdown on the main thread through one static handler and one
 * static runnable slot, tick. Starting a countdown cancels any earlier one. Whichever of the timer
 * or the button ends the splash first sets tick to null, so the other one then sees
 * isCountdownStopped and does nothing.
 */
package com.bravonor.adsdk.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.view.roundView;

/**
 * 开屏跳过按钮的倒计时：每秒更新剩余秒数（并回调 onAdReWard），到 0 或点击跳过时结束开屏（onAdDismiss）。
 * 同一时间只有一个倒计时。
 */
public class AdHelper {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Runnable tick;

    /**
     * Must be called on the main thread, since it sets the view's text directly. Trace with
     * seconds 3: the label shows 3, then onAdReWard(2), then onAdReWard(1), and the third tick
     * calls onAdDismiss. With seconds 1 or less, the first tick dismisses without any onAdReWard.
     */
    public static void startCountdown(int seconds, final KjSplashAdListener listener, Context context, final roundView skip) {
        cancelCountdown();
        // A one-element array, so the anonymous runnable can decrement a count captured from this
        // method.
        final int[] left = {seconds};
        skip.setText("跳过 " + left[0]);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCountdownStopped()) {
                    cancelCountdown();
                    listener.onAdDismiss();
                }
            }
        });
        tick = new Runnable() {
            @Override
            public void run() {
                left[0]--;
                if (left[0] <= 0) {
                    cancelCountdown();
                    listener.onAdDismiss();
                    return;
                }
                skip.setText("跳过 " + left[0]);
                listener.onAdReWard(left[0]);
                HANDLER.postDelayed(this, 1000);
            }
        };
        HANDLER.postDelayed(tick, 1000);
    }

    public static boolean isCountdownStopped() {
        return tick == null;
    }

    public static void cancelCountdown() {
        if (tick != null) {
            HANDLER.removeCallbacks(tick);
            tick = null;
        }
    }
}
