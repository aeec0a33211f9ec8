/*
 * Stand-in for the Kuaishou ad SDK, which the registry does not serve. Only the members the project
 * calls; it loads no ad and says so through the listener's onError.
 */
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {
    public static class Builder {
        private final KsAdVideoPlayConfig config = new KsAdVideoPlayConfig();

        /**
         * Ignored here; the real builder stores each setting.
         */
        public Builder videoSoundEnable(boolean enable) {
            return this;
        }

        public Builder dataFlowAutoStart(boolean autoStart) {
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return config;
        }
    }
}
