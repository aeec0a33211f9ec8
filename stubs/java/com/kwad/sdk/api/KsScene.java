/*
 * Stand-in for the Kuaishou ad SDK, which the registry does not serve. Only the members the project
 * calls; it loads no ad and says so through the listener's onError.
 */
package com.kwad.sdk.api;

import java.util.Map;

public class KsScene {

    private KsScene() {
    }

    public static class Builder {
        private final KsScene scene;

        /**
         * Drops posId and every other setting; the real scene sends them with the request.
         */
        public Builder(long posId) {
            scene = new KsScene();
        }

        public Builder adNum(int num) {
            return this;
        }

        public Builder width(int width) {
            return this;
        }

        public Builder height(int height) {
            return this;
        }

        public Builder screenOrientation(int orientation) {
            return this;
        }

        public Builder rewardCallbackExtraData(Map<String, String> extra) {
            return this;
        }

        public KsScene build() {
            return scene;
        }
    }
}
