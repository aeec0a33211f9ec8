/*
 * Stand-in for the TopOn (anythink) ad SDK, which the registry does not serve. Only the members the
 * project calls; it loads no ad and says so through the listener's no-ad callback.
 */
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError error);
}
