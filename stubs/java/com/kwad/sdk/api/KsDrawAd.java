/*
 * Stand-in for the Kuaishou ad SDK, which the registry does not serve. Only the members the project
 * calls; it loads no ad and says so through the listener's onError.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public interface KsDrawAd {
    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }

    View getDrawView(Context context);

    void setAdInteractionListener(AdInteractionListener listener);
}
