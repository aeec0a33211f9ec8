/*
 * Stand-in for the Kuaishou ad SDK, which the registry does not serve. Only the members the project
 * calls; it loads no ad and says so through the listener's onError.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public interface KsFeedAd {
    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        // not every SDK version has these callbacks; the bravonor loaders override none of them
        default void onDownloadTipsDialogShow() {
        }

        default void onDownloadTipsDialogDismiss() {
        }
    }

    View getFeedView(Context context);

    void setAdInteractionListener(AdInteractionListener listener);

    void setVideoPlayConfig(KsAdVideoPlayConfig config);
}
