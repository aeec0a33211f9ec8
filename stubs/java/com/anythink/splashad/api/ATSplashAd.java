/*
 * Stand-in for the TopOn (anythink) ad SDK, which the registry does not serve. Only the members the
 * project calls; it loads no ad and says so through the listener's no-ad callback.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.AdError;

import java.util.Map;

public class ATSplashAd {
    private final ATSplashExListener listener;

    public ATSplashAd(Context context, String placementId, String defaultConfig, ATSplashExListener listener) {
        this(context, placementId, defaultConfig, listener, 5000);
    }

    public ATSplashAd(Context context, String placementId, String defaultConfig, ATSplashExListener listener, int fetchTimeout) {
        this.listener = listener;
    }

    public static void checkSplashDefaultConfigList(Activity activity, String placementId, Map<String, Object> extra) {
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public boolean isAdReady() {
        return false;
    }

    /**
     * Calls onNoAdError before loadAd returns, while the real SDK fetches over the network and
     * calls back later.
     */
    public void loadAd() {
        listener.onNoAdError(AdError.NO_FILL);
    }

    public void show(Activity activity, ViewGroup container) {
    }

    public void onDestory() {
    }
}
