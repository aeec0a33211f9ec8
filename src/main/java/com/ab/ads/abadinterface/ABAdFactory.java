/*
 * Entry point the app uses to load splash, interstitial and native ads. Each load call first picks
 * a platform order from AbAdConfigManager, using the slot's placement list and falling back to the
 * ad type's list. It then builds a fresh deque of adapter factories, one for each enabled platform
 * with a registered maker, and hands the order, the factories and the listener to the matching
 * loader. Interstitial factories are also kept so destroyInterstitialAd can release them later.
 * The factory passes itself to every adapter as the BannerDestroyInterface, so the isDestroy flag
 * is shared with all adapters it creates.
 */
package com.ab.ads.abadinterface;

import android.content.Context;

import com.ab.ads.a.nativead.NativeAdLoader;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABInterstitialAdListener;
import com.ab.ads.abadinterface.listener.ABNativeAdListener;
import com.ab.ads.abadinterface.listener.ABSplashAdListener;
import com.ab.ads.constant.AdType;
import com.ab.ads.interstitial.InterstitialLoader;
import com.ab.ads.splash.SplashAdLoader;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Map;

/**
 * 媒体加载广告的入口。每次加载用登记的各平台适配器工厂组成瀑布流，平台顺序取该广告位的
 * 顺序，没有时取该广告类型的顺序。
 */
public class ABAdFactory implements BannerDestroyInterface {
    private final Context context;
    /**
     * Factories from the latest interstitial load; each load replaces them, and
     * destroyInterstitialAd sets the field back to null.
     */
    private Deque<ABAdInternalFactory> interstitialFactories;
    /**
     * Shared destroy flag, false until setIsDestroy; adapters receive this object and read the
     * flag through it.
     */
    private boolean isDestroy;

    public ABAdFactory(Context context) {
        this.context = context;
    }

    public void loadSplashAd(ABAdSlot adSlot, ABSplashAdListener listener) {
        List<Integer> sortList = sortListOf(adSlot, AdType.SPLASH_AD);
        new SplashAdLoader(null, sortList, context).requestSplashAd(adSlot, makeFactories(), listener);
    }

    public void loadInterstitialAd(ABAdSlot adSlot, ABInterstitialAdListener listener) {
        List<Integer> sortList = sortListOf(adSlot, AdType.INTERSTITIAL);
        // The loader gets a copy of the deque, so whatever it removes from its copy, the field
        // still lists every factory for destroyInterstitialAd.
        interstitialFactories = makeFactories();
        new InterstitialLoader(null, sortList, context)
                .loadInterstitialAd(adSlot, new ArrayDeque<>(interstitialFactories), listener);
    }

    /**
     * Calls destroyInterstitialAd on each factory from the last interstitial load and then drops
     * them, so a second call does nothing until the next load.
     */
    public void destroyInterstitialAd() {
        if (interstitialFactories != null) {
            for (ABAdInternalFactory factory : interstitialFactories) {
                factory.destroyInterstitialAd();
            }
            interstitialFactories = null;
        }
    }

    public void loadNativeAd(ABAdSlot adSlot, ABNativeAdListener listener) {
        List<Integer> sortList = sortListOf(adSlot, AdType.NATIVE_AD);
        new NativeAdLoader(null, sortList, context).loadNativeAds(adSlot, makeFactories(), listener);
    }

    @Override
    public boolean isDestroy() {
        return isDestroy;
    }

    @Override
    public void setIsDestroy(boolean isDestroy) {
        this.isDestroy = isDestroy;
    }

    /**
     * Picks the platform order: the placement's list wins, and only an empty result falls back to
     * the list for the ad type. Example: a null slot looks up placement id null, and if that list
     * is empty a native load uses the NATIVE_AD list.
     */
    private List<Integer> sortListOf(ABAdSlot adSlot, AdType adType) {
        AbAdConfigManager configManager = AbAdConfigManager.getInstance();
        List<Integer> sortList = configManager.getListByAdPlacementId(adSlot == null ? null : adSlot.getAbPlatformId());
        if (sortList.isEmpty()) {
            sortList = configManager.getListByAdIdx(adType.getAdType());
        }
        return sortList;
    }

    /**
     * 已开通平台各一个适配器工厂
     */
    private Deque<ABAdInternalFactory> makeFactories() {
        // Builds a new set on every call, so no two loads share adapter instances.
        AbAdConfigManager configManager = AbAdConfigManager.getInstance();
        Map<Integer, String> appIds = configManager.getUnionAppIdMap();
        Deque<ABAdInternalFactory> factories = new ArrayDeque<>();
        for (AdapterMakerInterface maker : configManager.getAdapterMakerInterfaceList()) {
            AdPlatform platform = maker.getPlatform();
            // A maker with a null platform, or one whose platform is not enabled in the config, is
            // skipped.
            if (platform != null && configManager.isPlatformContain(platform)) {
                // App ids are keyed by the platform's ordinal, so a platform with no entry gets a
                // null app id; addLast keeps the makers' registration order.
                factories.addLast(maker.makeAdapter(context, appIds.get(platform.ordinal()), this));
            }
        }
        return factories;
    }
}
