/*
 * Defines the contract an ad platform factory implements to load each ad format for a slot. Every
 * load method takes the ABAdSlot, the request's AdData and a listener typed for that format, and
 * reports its result through that listener; SplashAdLoader, for example, passes its own
 * SplashAdUnitListener to loadSplashAd. The two destroy methods take no arguments, so they act on
 * whatever banner or interstitial the implementation itself holds.
 */
package com.ab.ads.abadinterface;

import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.listener.callback.AudioAdUnitListener;
import com.ab.ads.abadinterface.listener.callback.BannerAdUnitListener;
import com.ab.ads.abadinterface.listener.callback.DrawExpressVideoUnitListener;
import com.ab.ads.abadinterface.listener.callback.FullScreenVideoUnitListener;
import com.ab.ads.abadinterface.listener.callback.InterstitialAdUnitListener;
import com.ab.ads.abadinterface.listener.callback.NativeAdUnitListener;
import com.ab.ads.abadinterface.listener.callback.NativeExpressAdUnitListener;
import com.ab.ads.abadinterface.listener.callback.RewardVideoAdUnitListener;
import com.ab.ads.abadinterface.listener.callback.SplashAdUnitListener;
import com.ab.ads.entity.AdData;

import java.util.List;

public interface ABAdInternalFactory {

    void loadSplashAd(ABAdSlot mAdSlot, AdData abAdData, SplashAdUnitListener listener);
  
    void loadBannerAd(ABAdSlot mAdSlot, AdData abAdData, BannerAdUnitListener listener);

    void loadRewardVideoAd(ABAdSlot mAdSlot, AdData abAdData, final RewardVideoAdUnitListener listener);

    void loadFullScreenVideoAd(ABAdSlot mAdSlot, AdData abAdData, final FullScreenVideoUnitListener listener);

    void loadNativeAd(ABAdSlot mAdSlot, AdData abAdData, NativeAdUnitListener listener);

    void loadNativeExpressAd(ABAdSlot mAdSlot, AdData abAdData, NativeExpressAdUnitListener listener);

    void loadInterstitialAd(ABAdSlot mAdSlot, AdData abAdData, InterstitialAdUnitListener listener);

    void loadDrawExpressAd(ABAdSlot mAdSlot, AdData abAdData, DrawExpressVideoUnitListener listener);

    /**
     * Unlike the other loaders this one also takes a list of placement ids, and its results come
     * back through the native ad listener type.
     */
    void loadLinkageAd(List<String> placementids, ABAdSlot mAdSlot, AdData abAdData, NativeAdUnitListener listener);

    void loadAudioAd(ABAdSlot adSloat, AdData abAdData, AudioAdUnitListener listener);

    void destroyBannerAd();

    void destroyInterstitialAd();
}
