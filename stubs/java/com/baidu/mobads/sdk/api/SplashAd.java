/*
 * Stand-in for the Baidu ad SDK, which the registry does not serve. Only the members the project
 * calls; it loads no ad and says so through the listener's failure callback.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.ViewGroup;

public class SplashAd {
    private final SplashInteractionListener listener;

    public SplashAd(Context context, String placeId, RequestParameters parameters, SplashInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Fails at once and ignores the request, while the real ad fetches one first; show draws
     * nothing into the container.
     */
    public void load() {
        listener.onAdFailed(AdSettings.NO_AD);
    }

    public void show(ViewGroup container) {
    }
}
