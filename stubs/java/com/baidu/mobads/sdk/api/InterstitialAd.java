/*
 * Stand-in for the Baidu ad SDK, which the registry does not serve. Only the members the project
 * calls; it loads no ad and says so through the listener's failure callback.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class InterstitialAd {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placeId) {
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onAdFailed(AdSettings.NO_AD);
        }
    }

    /**
     * Always false, unlike a loaded real ad, so callers never reach showAd, which does nothing
     * here.
     */
    public boolean isAdReady() {
        return false;
    }

    public void showAd() {
    }

    public void destroy() {
    }
}
