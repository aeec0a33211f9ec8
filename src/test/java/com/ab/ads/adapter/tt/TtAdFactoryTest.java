/*
 * An anonymous TTAdNative only collects each reward-video load listener and answers none of them,
 * so two loads for different placement codes are both pending at once. The first load is answered
 * only after the second has started. The ABRewardVideoAd it yields must report the first load's
 * code as its unionPlacementId, not the code of the later load.
 */
package com.ab.ads.adapter.tt;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ab.ads.abadinterface.ABRewardVideoAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.callback.RewardVideoAdUnitListener;
import com.ab.ads.entity.AdData;
import com.bellalor.commonlib.utils.Utils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** TtAdFactory with an SDK that answers a load only later, after the factory has started another. */
@RunWith(RobolectricTestRunner.class)
public class TtAdFactoryTest {

    @Test
    public void anAdAnsweredAfterALaterLoadKeepsItsOwnCodeId() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.init(activity);
        // Listeners are added in the order the loads are made, so index 0 belongs to tt-code-1.
        List<TTAdNative.RewardVideoAdListener> pending = new ArrayList<>();
        TtAdFactory factory = new TtAdFactory(activity, new TTAdNative() {
            @Override
            public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
                pending.add(listener);
            }
        }, "tt-app", null);
        List<ABRewardVideoAd> loaded = new ArrayList<>();
        // Only the info variant of the success callback records anything, since the assertion
        // reads just the first loaded ad.
        RewardVideoAdUnitListener listener = new RewardVideoAdUnitListener() {
            @Override
            public void onAdLoadSucceededWithInfo(ABRewardVideoAd videoAd, AdData adData) {
                loaded.add(videoAd);
            }

            @Override
            public void onAdLoadFailedWithInfo(int errorCode, String errorMessage, AdData adData) {
            }

            @Override
            public void onAdLoadSucceeded(ABRewardVideoAd videoAd) {
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMessage) {
            }

            @Override
            public void onAdRewardVideoCached() {
            }
        };
        // Both loads are issued before either is answered, so by the time the first answer arrives
        // the factory has already moved on to tt-code-2.
        for (String code : new String[]{"tt-code-1", "tt-code-2"}) {
            factory.loadRewardVideoAd(new ABAdSlot.Builder().setAbPlatformId("ab-" + code).setContext(activity)
                    .setRewardInfo(new ABRewardInfo()).setUnionPlacementMap(Collections.singletonMap(AdPlatform.kTTPlatform, code))
                    .build(), new AdData(), listener);
        }
        // The earlier load is answered last. A null SDK ad is enough here because only the
        // wrapper's placement id is checked.
        pending.get(0).onRewardVideoAdLoad(null);
        assertEquals("tt-code-1", loaded.get(0).unionPlacementId());
    }
}
