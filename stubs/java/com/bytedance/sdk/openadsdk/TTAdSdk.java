/*
 * Stand-in for the Pangle (TT) ad SDK, which the registry does not serve. Only the members the
 * project calls; it loads no ad and says so through the listener's onError.
 */
package com.bytedance.sdk.openadsdk;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
