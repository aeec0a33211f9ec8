/*
 * Stand-in for the TopOn (anythink) ad SDK, which the registry does not serve. Only the members the
 * project calls; it loads no ad and says so through the listener's no-ad callback.
 */
package com.anythink.core.api;

public class AdError {
    public static final AdError NO_FILL = new AdError("4001", "no ad (stand-in SDK)");

    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
