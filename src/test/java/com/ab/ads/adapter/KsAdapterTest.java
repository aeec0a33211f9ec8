/*
 * Exercises the Kuaishou adapters with dynamic-proxy SDK objects from sdkAd, which record each
 * listener handed to them into calls so a test can then invoke that listener directly. A
 * Robolectric shadow replaces KsLoadManager's interstitial load with an empty answer. setUp gives
 * KsAdManager a reporter proxy that returns null for every call. The null-listener test reads
 * listeners back by index, so the order in which its adapters are built decides each index.
 */
package com.ab.ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ab.ads.AdErrorCodes;
import com.ab.ads.abadinterface.ABInterstitialAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.callback.InterstitialAdUnitListener;
import com.ab.ads.entity.AdData;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.ks.KsAdManager;
import com.bellalor.commonlib.utils.Utils;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Kuaishou adapters with SDK objects that hand back the listener they are given: a load that
 * answers with no ad, an adapter without an ad, callbacks to an interaction listener set to null, and a
 * splash in fragment mode shown into a given container and into the one it was loaded with.
 */
@RunWith(RobolectricTestRunner.class)
public class KsAdapterTest {

    /** The SDK answers the interstitial load with an empty list. */
    @Implements(KsLoadManager.class)
    public static class EmptyInterstitialLoad {
        /**
         * Answers within the load call itself, so the listener has run by the time
         * loadInterstitialAd returns.
         */
        @Implementation
        protected void loadInterstitialAd(KsScene scene, KsLoadManager.InterstitialAdListener listener) {
            listener.onInterstitialAdLoad(Collections.emptyList());
        }
    }

    /**
     * A FragmentActivity carried through create, start and resume; the fragment splash tests use
     * its support fragment manager.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    /**
     * Maps the KS platform to placement 123, the same id the adapters also receive as a
     * constructor argument.
     */
    private final ABAdSlot slot = new ABAdSlot.Builder().setAbPlatformId("ks-1").setContext(activity)
            .setUnionPlacementMap(Collections.singletonMap(AdPlatform.kKSPlatform, "123")).build();
    /**
     * Listeners recorded by sdkAd, or the results of the interstitial load, in arrival order.
     */
    private final List<Object> calls = new ArrayList<>();

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        // reports go nowhere
        KsAdManager.getInstance().setReportHelper((AdReporter) Proxy.newProxyInstance(
                AdReporter.class.getClassLoader(), new Class<?>[]{AdReporter.class}, (proxy, method, args) -> null));
    }

    /** An SDK object whose listener setters keep the listener in calls; a view or fragment getter gives one. */
    private <T> T sdkAd(Class<T> type) {
        // Checks each argument: if its declared parameter type is nested inside the proxied SDK
        // type, such as KsInterstitialAd.AdInteractionListener, the argument is recorded, which is
        // how a setter's listener lands in calls.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            for (int i = 0; args != null && i < args.length; i++) {
                if (method.getParameterTypes()[i].getEnclosingClass() == type) {
                    calls.add(args[i]);
                }
            }
            // View and Fragment getters get fresh instances so showing an ad has something to
            // place; every other method returns null.
            return method.getReturnType() == View.class ? new View(activity) : method.getReturnType() == Fragment.class ? new Fragment() : null;
        }));
    }

    @Test
    @Config(shadows = EmptyInterstitialLoad.class)
    public void interstitialLoadWithNoAdTellsNoAd() {
        // Only the two WithInfo callbacks record anything, the ad on success and the code on
        // failure.
        new KsAdapter(activity, "ks-app", null).loadInterstitialAd(slot, new AdData(), new InterstitialAdUnitListener() {
            @Override
            public void onAdLoadSucceededWithInfo(ABInterstitialAd ad, AdData adData) {
                calls.add(ad);
            }

            @Override
            public void onAdLoadFailedWithInfo(int code, String message, AdData adData) {
                calls.add(code);
            }

            @Override
            public void onAdLoadSucceeded(ABInterstitialAd ad) {
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
            }
        });
        // The empty list is expected to become one NO_AD_CODE failure and no success.
        assertEquals(Collections.<Object>singletonList(AdErrorCodes.NO_AD_CODE), calls);
    }

    @Test
    public void fullScreenAdapterWithoutAdIsNotValid() {
        // The SDK ad argument is null, and the adapter is expected to report itself not valid.
        assertFalse(new KsFullScreenVideoAdAdapter("ks-1", "ks-app", "123", null, 1, activity, slot, new AdData()).isAdValid());
    }

    @Test
    public void callbacksToANullInteractionListenerDoNotCrash() {
        // Even with a null interaction listener, the adapter hands a KS listener to the SDK proxy;
        // it becomes calls[0] and its callback must not throw.
        new KsInterstitialAdAdapter(sdkAd(KsInterstitialAd.class), "ks-1", "ks-app", "123", activity, slot, new AdData())
                .setInteractionListener(null);
        ((KsInterstitialAd.AdInteractionListener) calls.get(0)).onAdClosed();

        // The full-screen adapter's KS listener becomes calls[1]; each of its callbacks is then
        // invoked once.
        new KsFullScreenVideoAdAdapter("ks-1", "ks-app", "123", sdkAd(KsFullScreenVideoAd.class), 1, activity, slot, new AdData())
                .setInteractionListener(null);
        KsFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreen = (KsFullScreenVideoAd.FullScreenVideoAdInteractionListener) calls.get(1);
        fullScreen.onVideoPlayError(1, 2);
        fullScreen.onSkippedVideo();
        fullScreen.onVideoPlayEnd();
        fullScreen.onPageDismiss();

        // The reward adapter's KS listener becomes calls[2].
        new KsRewardVideoAdAdapter(sdkAd(KsRewardVideoAd.class), "ks-1", "ks-app", "123", new ABRewardInfo(), activity, slot, new AdData())
                .setInteractionListener(null);
        KsRewardVideoAd.RewardAdInteractionListener reward = (KsRewardVideoAd.RewardAdInteractionListener) calls.get(2);
        reward.onVideoPlayError(1, 2);
        reward.onVideoPlayEnd();
        reward.onRewardVerify();
        reward.onPageDismiss();

        // Two splash adapters, built with false and then true, add calls[3] and calls[4], and both
        // get the same two callbacks.
        new KsSplashAdapter(sdkAd(KsSplashScreenAd.class), "ks-1", "ks-app", "123", false, activity, slot, new AdData())
                .setInteractionListener(null);
        new KsSplashAdapter(sdkAd(KsSplashScreenAd.class), "ks-1", "ks-app", "123", true, activity, slot, new AdData())
                .setInteractionListener(null);
        for (Object splash : calls.subList(3, 5)) {
            ((KsSplashScreenAd.SplashScreenAdInteractionListener) splash).onSkippedAd();
            ((KsSplashScreenAd.SplashScreenAdInteractionListener) splash).onAdShowEnd();
        }

        // The feed adapter's listener becomes calls[5].
        new KsFeedAdAdapter(sdkAd(KsFeedAd.class), "ks-1", "ks-app", "123", activity, slot, new AdData()).setInteractionListener(null);
        ((KsFeedAd.AdInteractionListener) calls.get(5)).onDislikeClicked();

        // The draw adapter's listener becomes calls[6].
        new KsDrawAdAdapter(sdkAd(KsDrawAd.class), "ks-1", "ks-app", "123", activity, slot, new AdData()).setInteractionListener(null);
        ((KsDrawAd.AdInteractionListener) calls.get(6)).onVideoPlayStart();
        ((KsDrawAd.AdInteractionListener) calls.get(6)).onVideoPlayError();
        // Exactly seven entries, one per setter call: invoking the callbacks added nothing, and
        // any callback that threw would have ended the test earlier.
        assertEquals(7, calls.size());
    }

    @Test
    public void fragmentSplashShowsIntoAGivenContainer() {
        AdData adData = new AdData();
        // Both fragment splash tests give the AdData a device info before showing.
        adData.setDeviceInfo(new AdRequestInfo());
        KsSplashAdapter splash = new KsSplashAdapter(sdkAd(KsSplashScreenAd.class), "ks-1", "ks-app", "123", true, activity, slot, adData);
        splash.setInteractionListener(null);
        FrameLayout adContainer = new FrameLayout(activity);
        // Showing into a fresh FrameLayout is expected to add exactly one child to it.
        splash.showAd(adContainer);
        assertEquals(1, adContainer.getChildCount());
    }

    @Test
    public void fragmentSplashAttachesItsFragment() {
        AdData adData = new AdData();
        adData.setDeviceInfo(new AdRequestInfo());
        FrameLayout adContainer = new FrameLayout(activity);
        // Puts the container into the activity's view tree before the adapter is built with it.
        activity.setContentView(adContainer);
        // This constructor also takes the container the splash is loaded with, and showAd()
        // without an argument uses it.
        KsSplashAdapter splash = new KsSplashAdapter(sdkAd(KsSplashScreenAd.class), "ks-1", "ks-app", "123", true, activity, adContainer, slot, adData);
        splash.setInteractionListener(null);
        assertTrue(splash.isAdValid());
        splash.showAd();
        // Runs the work that showing queued on the main looper before the fragment is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0).isAdded());
        // Valid before showing and not after it.
        assertFalse(splash.isAdValid());
    }
}
