/*
 * Stand-in for the Pangle (TT) ad SDK, which the registry does not serve. Only the members the
 * project calls; it loads no ad and says so through the listener's onError.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    /**
     * Returns a fixed text, not the real SDK's version.
     */
    public String getSDKVersion() {
        return "stand-in";
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
