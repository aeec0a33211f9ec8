/*
 * Stand-in for the Kuaishou ad SDK, which the registry does not serve. Only the members the project
 * calls; it loads no ad and says so through the listener's onError.
 */
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    /**
     * Always true, no setup; the real SDK initialises itself.
     */
    public static boolean init(Context context, SdkConfig config) {
        return true;
    }

    public static String getSDKVersion() {
        return "stand-in";
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
