/*
 * Stand-in for the TopOn (anythink) ad SDK, which the registry does not serve. Only the members the
 * project calls; it loads no ad and says so through the listener's no-ad callback.
 */
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    private static String channel;

    /**
     * Does nothing here, while the real SDK initializes itself.
     */
    public static void init(Context context, String appId, String appKey) {
    }

    public static void setChannel(String value) {
        channel = value;
    }
}
