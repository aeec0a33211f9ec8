package com.ab.ads.adapter.tt;

import android.app.Activity;

import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.entity.AdData;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * TTInteractionAdapter with its listener set to null, as its show and click callbacks allow:
 * the dismissal of an express or a plain interstitial reaches the adapter without throwing.
 */
@RunWith(RobolectricTestRunner.class)
public class TTInteractionAdapterTest {

    private final List<Object> sdkListeners = new ArrayList<>();

    /** An SDK ad that keeps the interaction listeners it is given. */
    private <T> T sdkAd(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().endsWith("InteractionListener")) {
                sdkListeners.add(args[0]);
            }
            return null;
        }));
    }

    @Test
    public void dismissWithoutListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new TTInteractionAdapter(sdkAd(TTNativeExpressAd.class), "tt-req", "tt-code", "123", activity, true, new ABAdSlot(), new AdData())
                .setInteractionListener(null);
        new TTInteractionAdapter(sdkAd(TTInteractionAd.class), "tt-req", "tt-code", "123", activity, false, new ABAdSlot(), new AdData())
                .setInteractionListener(null);

        ((TTNativeExpressAd.AdInteractionListener) sdkListeners.get(0)).onAdDismiss();
        ((TTInteractionAd.AdInteractionListener) sdkListeners.get(1)).onAdDismiss();
    }
}
