/*
 * Stand-in for the GDT (Tencent) ad SDK, which the registry does not serve. Only the members the
 * project calls; it loads no ad and says so through the listener's onNoAD/onError.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this(activity, posId, listener, 0);
    }

    public void fetchAdOnly() {
        listener.onNoAD(AdError.NO_AD);
    }

    public void showAd(ViewGroup container) {
    }
}
