/*
 * Stand-in for the TopOn (anythink) ad SDK, which the registry does not serve. Only the members the
 * project calls; it loads no ad and says so through the listener's no-ad callback.
 */
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.AdError;

import java.util.Map;

public class ATNative {
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    /**
     * Reports NO_FILL at once, inside this call, while the real SDK loads over the network first.
     */
    public void makeAdRequest() {
        listener.onNativeAdLoadFail(AdError.NO_FILL);
    }

    public NativeAd getNativeAd() {
        return null;
    }
}
