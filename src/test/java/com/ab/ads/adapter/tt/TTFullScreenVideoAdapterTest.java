/*
 * An anonymous TTFullScreenVideoAd keeps the interaction listener the adapter registers on it, so
 * the test can play the SDK's part afterwards. After the adapter's own listener is set to null, it
 * fires completion, skip and close on that kept listener, and it passes as long as none of those
 * calls throws.
 */
package com.ab.ads.adapter.tt;

import android.app.Activity;

import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.entity.AdData;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * TTFullScreenVideoAdapter with its listener set to null, as its show and click callbacks allow:
 * the ad's close, completion and skip reach the adapter without throwing.
 */
@RunWith(RobolectricTestRunner.class)
public class TTFullScreenVideoAdapterTest {

    @Test
    public void closeCompleteAndSkipWithoutListener() {
        // A one-element array lets the anonymous ad store the listener. It stays null until the
        // adapter registers one, and the calls below would then fail with a NullPointerException.
        final TTFullScreenVideoAd.FullScreenVideoAdInteractionListener[] sdkListener = {null};
        TTFullScreenVideoAd ad = new TTFullScreenVideoAd() {
            @Override
            public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
                sdkListener[0] = listener;
            }

            @Override
            public void showFullScreenVideoAd(Activity activity) {
            }
        };
        TTFullScreenVideoAdapter adapter = new TTFullScreenVideoAdapter("ab-platform", "tt-app", "tt-code", ad,
                RuntimeEnvironment.getApplication(), new ABAdSlot(), new AdData());

        // Setting the listener to null is the case under test, so each SDK callback below reaches
        // an adapter that has nothing to forward to.
        adapter.setInteractionListener(null);
        sdkListener[0].onVideoComplete();
        sdkListener[0].onSkippedVideo();
        sdkListener[0].onAdClose();
    }
}
