/*
 * The feed ad is a dynamic proxy that answers getImageMode with 15 and every other method with
 * null. The test checks that TTNativeAdAdapter, built around that ad, reports
 * AdCreativeType.kVideo from getCreativeType.
 */
package com.ab.ads.adapter.tt;

import static org.junit.Assert.assertEquals;

import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdCreativeType;
import com.ab.ads.entity.AdData;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

/** TTNativeAdAdapter's creative type for a feed ad in the SDK's vertical video mode (image mode 15). */
@RunWith(RobolectricTestRunner.class)
public class TTNativeAdAdapterTest {

    @Test
    public void verticalVideoIsAVideo() {
        // A null answer for a method with a primitive return type throws, so the adapter has to
        // reach its result without calling such a method.
        TTFeedAd ad = (TTFeedAd) Proxy.newProxyInstance(TTFeedAd.class.getClassLoader(), new Class<?>[]{TTFeedAd.class},
                (proxy, method, args) -> method.getName().equals("getImageMode") ? 15 : null);
        assertEquals(AdCreativeType.kVideo,
                new TTNativeAdAdapter(ad, "ab-platform", "tt-app", "tt-code", new ABAdSlot(), new AdData()).getCreativeType());
    }
}
