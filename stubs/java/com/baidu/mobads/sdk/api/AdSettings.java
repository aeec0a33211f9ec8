/*
 * Stand-in for the Baidu ad SDK, which the registry does not serve. Only the members the project
 * calls; it loads no ad and says so through the listener's failure callback.
 */
package com.baidu.mobads.sdk.api;

public class AdSettings {
    public static final String NO_AD = "no ad (stand-in SDK)";

    /**
     * Returns a fixed text, not the real SDK's version number.
     */
    public static String getSDKVersion() {
        return "stand-in";
    }
}
