package com.ab.ads.adapter.tt;

import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.entity.AdData;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

/**
 * TTSplashAdapter with its listener set to null, as its show and click callbacks allow:
 * the skip and the end of the timer reach the adapter without throwing.
 */
@RunWith(RobolectricTestRunner.class)
public class TTSplashAdapterTest {

    @Test
    public void skipAndTimeOverWithoutListener() {
        final TTSplashAd.AdInteractionListener[] sdkListener = {null};
        TTSplashAd ad = (TTSplashAd) Proxy.newProxyInstance(TTSplashAd.class.getClassLoader(), new Class<?>[]{TTSplashAd.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("setSplashInteractionListener")) {
                        sdkListener[0] = (TTSplashAd.AdInteractionListener) args[0];
                    }
                    return null;
                });
        new TTSplashAdapter(ad, "ab-platform", "tt-app", "tt-code", RuntimeEnvironment.getApplication(), new ABAdSlot(), new AdData())
                .setInteractionListener(null);
        sdkListener[0].onAdSkip();
        sdkListener[0].onAdTimeOver();
    }
}
