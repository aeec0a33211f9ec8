/*
 * Stand-in for the Pangle (TT) ad SDK, which the registry does not serve. Only the members the
 * project calls; it loads no ad and says so through the listener's onError.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    /**
     * Every setter drops its value, so build gives an empty slot, while the real builder keeps
     * them for the request.
     */
    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setMediaExtra(String extra) {
            return this;
        }

        public Builder setRewardName(String name) {
            return this;
        }

        public Builder setRewardAmount(int amount) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
