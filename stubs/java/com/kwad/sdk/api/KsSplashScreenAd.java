/*
 * Stand-in for the Kuaishou ad SDK, which the registry does not serve. Only the members the project
 * calls; it loads no ad and says so through the listener's onError.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

public interface KsSplashScreenAd {
    interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        // not every SDK version has these callbacks; the bravonor loaders override none of them
        default void onDownloadTipsDialogShow() {
        }

        default void onDownloadTipsDialogDismiss() {
        }

        default void onDownloadTipsDialogCancel() {
        }
    }

    View getView(Context context, SplashScreenAdInteractionListener listener);

    Fragment getFragment(SplashScreenAdInteractionListener listener);
}
