/*
 * Stand-in for the Baidu ad SDK, which the registry does not serve. Only the members the project
 * calls; it loads no ad and says so through the listener's failure callback.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {
    private String appName;

    /**
     * Does nothing here, while the real SDK starts up at this point with its app id.
     */
    public void init() {
    }

    public static class Builder {
        private final BDAdConfig config = new BDAdConfig();

        public Builder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder setAppsid(String appsid) {
            return this;
        }

        public BDAdConfig build(Context context) {
            return config;
        }
    }
}
