/*
 * Exercises SplashAdLoader directly with hand-built network factories passed in a deque, alongside
 * a platform order given as AdPlatform ordinals. The loader asks each network whose platform
 * appears in the order, following that order. It stops at the first success and reports NO_AD_CODE
 * once the listed networks are exhausted or the order is empty. Immediate answers reach the
 * listener within requestSplashAd itself, so those tests assert without idling. Only the
 * silent-network test advances the main looper, to reach the slot's timeout. Utils.init must run
 * before any loader is built.
 */
package com.ab.ads.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.ab.ads.AdErrorCodes;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABFactoryPlatformInterface;
import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABSplashAdListener;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashInteractionListener;
import com.ab.ads.abadinterface.listener.callback.AudioAdUnitListener;
import com.ab.ads.abadinterface.listener.callback.BannerAdUnitListener;
import com.ab.ads.abadinterface.listener.callback.DrawExpressVideoUnitListener;
import com.ab.ads.abadinterface.listener.callback.FullScreenVideoUnitListener;
import com.ab.ads.abadinterface.listener.callback.InterstitialAdUnitListener;
import com.ab.ads.abadinterface.listener.callback.NativeAdUnitListener;
import com.ab.ads.abadinterface.listener.callback.NativeExpressAdUnitListener;
import com.ab.ads.abadinterface.listener.callback.RewardVideoAdUnitListener;
import com.ab.ads.abadinterface.listener.callback.SplashAdUnitListener;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.entity.AdData;
import com.bellalor.commonlib.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

/**
 * The splash waterfall: platforms tried in the server's order, the first ad wins, running out is
 * "no ad", and the slot's timeout ends a hanging request.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdLoaderTest {

    /**
     * Records each callback in arrival order: the ad object on success, the integer code on
     * failure.
     */
    private static class Result implements ABSplashAdListener {
        final List<Object> calls = new ArrayList<>();

        @Override
        public void onAdLoadSucceeded(ABSplashAd ad) {
            calls.add(ad);
        }

        @Override
        public void onAdLoadFailed(int code, String msg) {
            calls.add(code);
        }
    }

    /** A network factory that answers a splash request with an ad, a failure, or nothing. */
    private static class Network implements ABAdInternalFactory, ABFactoryPlatformInterface {
        /**
         * The loader matches getPlatform against the order, so this field decides whether and when
         * the network is asked.
         */
        final AdPlatformType platform;
        final ABSplashAd ad;
        final boolean answers;
        /**
         * Counts loadSplashAd calls, which lets tests prove that a network was skipped or asked
         * exactly once.
         */
        int requests;

        Network(AdPlatformType platform, ABSplashAd ad, boolean answers) {
            this.platform = platform;
            this.ad = ad;
            this.answers = answers;
        }

        @Override
        public void loadSplashAd(ABAdSlot slot, AdData data, SplashAdUnitListener listener) {
            requests++;
            // A network built with answers false never calls the listener, leaving the slot's
            // timeout as the only way the load can end.
            if (!answers) {
                return;
            }
            // With answers true, a non-null ad gives a success and a null ad gives a failure with
            // code -1; both pass the AdData back unchanged.
            if (ad != null) {
                listener.onAdLoadSucceededWithInfo(ad, data);
            } else {
                listener.onAdLoadFailedWithInfo(-1, "no fill", data);
            }
        }

        /**
         * Only the splash path is exercised, so the id is a fixed string and every other load and
         * destroy method does nothing.
         */
        @Override public String getAppId() { return "id"; }
        @Override public AdPlatformType getPlatform() { return platform; }
        @Override public void loadBannerAd(ABAdSlot s, AdData d, BannerAdUnitListener l) { }
        @Override public void loadRewardVideoAd(ABAdSlot s, AdData d, RewardVideoAdUnitListener l) { }
        @Override public void loadFullScreenVideoAd(ABAdSlot s, AdData d, FullScreenVideoUnitListener l) { }
        @Override public void loadNativeAd(ABAdSlot s, AdData d, NativeAdUnitListener l) { }
        @Override public void loadNativeExpressAd(ABAdSlot s, AdData d, NativeExpressAdUnitListener l) { }
        @Override public void loadInterstitialAd(ABAdSlot s, AdData d, InterstitialAdUnitListener l) { }
        @Override public void loadDrawExpressAd(ABAdSlot s, AdData d, DrawExpressVideoUnitListener l) { }
        @Override public void loadLinkageAd(List<String> p, ABAdSlot s, AdData d, NativeAdUnitListener l) { }
        @Override public void loadAudioAd(ABAdSlot s, AdData d, AudioAdUnitListener l) { }
        @Override public void destroyBannerAd() { }
        @Override public void destroyInterstitialAd() { }
    }

    /**
     * One shared ad instance, so success assertions can compare by identity against the object
     * recorded in Result.calls.
     */
    private static final ABSplashAd AD = new ABSplashAd() {
        @Override public boolean isAdValid() { return true; }
        @Override public void setInteractionListener(ABSplashInteractionListener l) { }
        @Override public void showAd() { }
        @Override public void showAd(ViewGroup container) { }
        @Override public AdPlatform getAdSourcePlatform() { return AdPlatform.kKSPlatform; }
        @Override public String getCreativeUid() { return null; }
        @Override public String unionPlacementId() { return null; }
    };

    @Before
    public void sdkContext() {
        // what ABAdSDK.initSdk does first
        Utils.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Only the timeout and placement id are set; every other slot field keeps the Builder's
     * default.
     */
    private static ABAdSlot slot(int timeout) {
        return new ABAdSlot.Builder().setTimeout(timeout).setAbPlatformId("splash-1").build();
    }

    /**
     * The deque keeps the argument order, which lets a test pass networks in a different order
     * from the platform list to show that the list decides. The loader's first constructor
     * argument is null here.
     */
    private static Result load(List<Integer> order, int timeout, Network... networks) {
        Result result = new Result();
        Deque<ABAdInternalFactory> deque = new ArrayDeque<ABAdInternalFactory>(Arrays.asList(networks));
        new SplashAdLoader(null, order, RuntimeEnvironment.getApplication()).requestSplashAd(slot(timeout), deque, result);
        return result;
    }

    @Test
    public void networksAreTriedInServerOrderUntilOneHasAnAd() {
        Network gdt = new Network(AdPlatformType.GDT, null, true);
        Network ks = new Network(AdPlatformType.KS, AD, true);
        Network bd = new Network(AdPlatformType.BD, AD, true);
        // KS is listed after GDT; BD is not in the order at all
        Result result = load(Arrays.asList(AdPlatform.kGDTPlatform.ordinal(), AdPlatform.kKSPlatform.ordinal()), 0, bd, ks, gdt);
        assertEquals(Collections.singletonList(AD), result.calls);
        // GDT was asked exactly once, so its failure did not trigger a retry before the loader
        // moved on to KS.
        assertEquals(1, gdt.requests);
        assertEquals(0, bd.requests);
    }

    @Test
    public void runningOutOfNetworksOrHavingNoOrderIsNoAd() {
        Network gdt = new Network(AdPlatformType.GDT, null, true);
        // A single GDT entry whose network fails leaves nothing else to try, so the listener gets
        // NO_AD_CODE.
        assertEquals(Collections.<Object>singletonList(AdErrorCodes.NO_AD_CODE),
                load(Collections.singletonList(AdPlatform.kGDTPlatform.ordinal()), 0, gdt).calls);
        Network ks = new Network(AdPlatformType.KS, AD, true);
        // An empty order gives NO_AD_CODE even though KS would have served an ad, and the
        // assertion below shows KS was never asked.
        assertEquals(Collections.<Object>singletonList(AdErrorCodes.NO_AD_CODE),
                load(Collections.<Integer>emptyList(), 0, ks).calls);
        assertEquals(0, ks.requests);
    }

    @Test
    public void aNetworkThatNeverAnswersEndsInTimeoutOnce() {
        Network silent = new Network(AdPlatformType.TT, null, false);
        // TT is the only platform listed and its network stays silent, with a slot timeout of 5000
        // ms.
        Result result = load(Collections.singletonList(AdPlatform.kTTPlatform.ordinal()), 5000, silent);
        // At 4999 ms the timeout has not yet come due, so no callback may have arrived.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertEquals(0, result.calls.size());
        // Ten more milliseconds bring the clock to 5009 ms, past 5000, so TIMEOUT_CODE arrives
        // exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(Collections.<Object>singletonList(AdErrorCodes.TIMEOUT_CODE), result.calls);
    }

    @Test
    public void aMissingPlacementIdFailsAtOnce() {
        Result result = new Result();
        // A null order, an empty deque and a slot built with no placement id: the loader fails
        // before consulting either collection.
        new SplashAdLoader(null, null, RuntimeEnvironment.getApplication())
                .requestSplashAd(new ABAdSlot.Builder().build(), new ArrayDeque<ABAdInternalFactory>(), result);
        assertEquals(Collections.<Object>singletonList(AdErrorCodes.EMPTY_PLATFORM_ID_CODE), result.calls);
    }
}
