/*
 * Stand-in for the Pangle (TT) ad SDK, which the registry does not serve. Only the members the
 * project calls; it loads no ad and says so through the listener's onError.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
