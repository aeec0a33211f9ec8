/*
 * Connects the KsAdSDK load manager to the ABAdInternalFactory interface. Each load method reads
 * the slot's placement id for AdPlatform.kKSPlatform, builds a KsScene, and wraps the SDK results
 * in Ks*Adapter objects, which are passed with the AdData to the caller's listener. Native,
 * interstitial, reward-video and full-screen loads need an Activity context and otherwise report
 * UNSUPPORTED_CODE; banner, audio and linkage loads always report it. Each load overwrites the
 * shared abPlatformId and unionPlacementId fields before its request, and the wrappers are built
 * from these values. SDK errors are forwarded with the SDK's own code and a decoded prefix on its
 * message.
 */
package com.ab.ads.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.StringDecoder;
import com.ab.ads.AdErrorCodes;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import com.ab.ads.abadinterface.ABFactoryPlatformInterface;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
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
import com.ab.ads.constants.AdPlatformType;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.DensityUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KsAdapter implements ABAdInternalFactory, ABFactoryPlatformInterface {

    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Each of these three lists holds the result of the last matching to*Ads call; every call
     * replaces the list with a new one rather than appending to it.
     */
    private List<ABDrawExpressVideoAd> drawAds;
    private List<ABNativeExpressAd> feedAds;
    private List<ABNativeAd> nativeAds;
    private Context context;
    /**
     * Given to the constructor, passed to every wrapper and returned by getAppId().
     */
    private String appId;
    /**
     * abPlatformId and unionPlacementId are rewritten by each load call and read by callbacks and
     * to*Ads helpers when they run, so a callback sees the values from the most recent load
     * started before it fires.
     */
    private String abPlatformId;
    private String unionPlacementId;
    private String savedAppId;
    private BannerDestroyInterface bannerDestroyCallback;

    public KsAdapter(Context context, String appId, BannerDestroyInterface bannerDestroyCallback) {
        this.context = context;
        this.appId = appId;
        this.bannerDestroyCallback = bannerDestroyCallback;
        this.savedAppId = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);
    }

    @Override
    public void destroyBannerAd() {

    }

    /**
     * Returns null for null input; otherwise wraps each SDK feed ad in order with the current
     * shared ids, so an empty input gives an empty list.
     */
    private List<ABNativeExpressAd> toFeedAds(
            List<KsFeedAd> ksFeedAds, Context context, ABAdSlot ABAdSlot, AdData abAdData) {
        if (ksFeedAds == null) {
            return null;
        }
        feedAds = new ArrayList<>();
        for (KsFeedAd ksFeedAd : ksFeedAds) {
            KsFeedAdAdapter ksFeedAdAdapter =
                    new KsFeedAdAdapter(
                            ksFeedAd, abPlatformId, appId, unionPlacementId, context, ABAdSlot, abAdData);
            feedAds.add(ksFeedAdAdapter);
        }
        return feedAds;
    }

    @Override
    public void destroyInterstitialAd() {

    }

    /**
     * Same conversion as toFeedAds for draw ads: null stays null, and each KsDrawAd is wrapped in
     * order with the current shared ids.
     */
    private List<ABDrawExpressVideoAd> toDrawAds(
            List<KsDrawAd> ksDrawAds, Context context, ABAdSlot ABAdSlot, AdData abAdData) {
        if (ksDrawAds == null) {
            return null;
        }
        drawAds = new ArrayList<>();
        for (KsDrawAd ksDrawAd : ksDrawAds) {
            KsDrawAdAdapter ksDrawAdAdapter =
                    new KsDrawAdAdapter(
                            ksDrawAd, abPlatformId, appId, unionPlacementId, context, ABAdSlot, abAdData);
            drawAds.add(ksDrawAdAdapter);
        }
        return drawAds;
    }

    /**
     * Same conversion for native ads. KsNativeAdAdapter takes the ids before the SDK ad, unlike
     * the feed and draw wrappers.
     */
    private List<ABNativeAd> toNativeAds(
            List<KsNativeAd> ksNativeAds, Context context, ABAdSlot ABAdSlot, AdData abAdData) {
        if (ksNativeAds == null) {
            return null;
        }
        nativeAds = new ArrayList<>();
        for (KsNativeAd ksNativeAd : ksNativeAds) {
            KsNativeAdAdapter ksNativeAdAdapter = new
                    KsNativeAdAdapter(
                    abPlatformId, appId, unionPlacementId, ksNativeAd, context, ABAdSlot, abAdData);
            nativeAds.add(ksNativeAdAdapter);
        }
        return nativeAds;
    }

    @Override
    public void loadNativeAd(ABAdSlot ABAdSlot, AdData abAdData, NativeAdUnitListener nativeUnitListener) {
        Context context = ABAdSlot.getContext();
        if (context instanceof Activity) {
            int needCount = ABAdSlot.getNeedCount();
            Map<AdPlatform, String> unionPlacementIds = ABAdSlot.getUnionPlacementMap();
            String abPlatformId = ABAdSlot.getAbPlatformId();
            // Long.parseLong throws NumberFormatException when the map has no entry or a
            // non-numeric entry for kKSPlatform, which happens before either shared field is
            // changed.
            long ksUnionPlacementID = Long.parseLong(unionPlacementIds.get(AdPlatform.kKSPlatform));
            this.abPlatformId = abPlatformId;
            // Stored in canonical decimal form, so an id given as "007" is parsed to 7 and stored
            // as "7".
            this.unionPlacementId = String.valueOf(ksUnionPlacementID);
            KsScene scene =
                    new KsScene.Builder(ksUnionPlacementID)
                            .adNum(needCount)
                            .build();
            KsLoadManager loadManager = KsAdSDK.getLoadManager();
            loadManager.loadNativeAd(
                    scene,
                    new KsLoadManager.NativeAdListener() {
                        @Override
                        public void onError(int i, String s) {
                            // Passes the SDK's error code through unchanged and puts the decoded
                            // prefix in front of the SDK message.
                            nativeUnitListener.onAdLoadFailedWithInfo(i, StringDecoder.decode(new byte[]{}, "") + s, abAdData);
                        }

                        @Override
                        public void onNativeAdLoad(List<KsNativeAd> list) {
                            // A null or empty list counts as no fill and is reported as NO_AD_CODE
                            // with the decoded prefix on NO_AD_MESSAGE; otherwise every returned
                            // ad is wrapped.
                            if (list != null && list.size() > 0) {
                                nativeUnitListener.onAdLoadSucceededWithInfo(toNativeAds(list, context, ABAdSlot, abAdData), abAdData);
                            } else {
                                nativeUnitListener.onAdLoadFailedWithInfo(AdErrorCodes.NO_AD_CODE, StringDecoder.decode(new byte[]{}, "") + AdErrorCodes.NO_AD_MESSAGE, abAdData);
                            }
                        }

                    });
        } else {
            nativeUnitListener.onAdLoadFailedWithInfo(AdErrorCodes.UNSUPPORTED_CODE, AdErrorCodes.UNSUPPORTED_MESSAGE, abAdData);
        }
    }

    @Override
    public void loadNativeExpressAd(ABAdSlot ABAdSlot, AdData abAdData, NativeExpressAdUnitListener listener) {
        Map<AdPlatform, String> unionPlacementIds = ABAdSlot.getUnionPlacementMap();
        Context context = ABAdSlot.getContext();
        String abPlatformId = ABAdSlot.getAbPlatformId();
        long ksUnionPlacementID = Long.parseLong(unionPlacementIds.get(AdPlatform.kKSPlatform));
        this.abPlatformId = abPlatformId;
        this.unionPlacementId = String.valueOf(ksUnionPlacementID);
        KsScene scene =
                new KsScene.Builder(ksUnionPlacementID)
                        .width(DensityUtils.dip2px(context,
                                ABAdSlot.getWidth()))
                        .adNum(ABAdSlot.getNeedCount()).build();
        KsAdSDK.getLoadManager()
                .loadConfigFeedAd(
                        scene,
                        new KsLoadManager.FeedAdListener() {
                            @Override
                            public void onError(int i, String s) {
                                listener.onAdLoadFailedWithInfo(i, StringDecoder.decode(new byte[]{}, "") + s, abAdData);
                            }

                            @Override
                            public void onFeedAdLoad(List<KsFeedAd> list) {
                                if (list != null && list.size() > 0) {
                                    // Every ad in the list is wrapped through toFeedAds, which
                                    // also replaces the feedAds field.
                                    listener.onAdLoadSucceededWithInfo(toFeedAds(list, context, ABAdSlot, abAdData), abAdData);
                                } else {
                                    listener.onAdLoadFailedWithInfo(AdErrorCodes.NO_AD_CODE, StringDecoder.decode(new byte[]{}, "") + AdErrorCodes.NO_AD_MESSAGE, abAdData);
                                }
                            }

                        });
    }

    @Override
    public void loadLinkageAd(List<String> posIds, ABAdSlot ABAdSlot, AdData abAdData, NativeAdUnitListener listener) {
        // Linkage ads are not offered through this adapter; the listener gets UNSUPPORTED_CODE
        // synchronously.
        listener.onAdLoadFailedWithInfo(AdErrorCodes.UNSUPPORTED_CODE, AdErrorCodes.UNSUPPORTED_MESSAGE, abAdData);
    }

    @Override
    public void loadSplashAd(ABAdSlot ABAdSlot, AdData abAdData, SplashAdUnitListener adUnitListener) {
        Map<AdPlatform, String> unionPlacementIds = ABAdSlot.getUnionPlacementMap();
        ViewGroup container = ABAdSlot.getContainer();
        Context context = ABAdSlot.getContext();
        String abPlatformId = ABAdSlot.getAbPlatformId();
        long ksUnionPlacementID = Long.parseLong(unionPlacementIds.get(AdPlatform.kKSPlatform));
        this.abPlatformId = abPlatformId;
        this.unionPlacementId = String.valueOf(ksUnionPlacementID);
        KsScene scene = new KsScene.Builder(ksUnionPlacementID).build();
        KsAdSDK.getLoadManager()
                .loadSplashScreenAd(
                        scene,
                        new KsLoadManager.SplashScreenAdListener() {
                            @Override
                            public void onError(int i, String s) {
                                adUnitListener.onAdLoadFailedWithInfo(i, StringDecoder.decode(new byte[]{}, "") + s, abAdData);
                            }

                            @Override
                            public void onRequestResult(int i) {
                            }

                            @Override
                            public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                                // Re-reads the container from the slot at load time: when it is
                                // null the wrapper is built without one, otherwise the container
                                // captured before the request is passed along with the
                                // fragment-show flag.
                                if (ABAdSlot.getContainer() == null) {
                                    adUnitListener.onAdLoadSucceededWithInfo(new KsSplashAdapter(ksSplashScreenAd, KsAdapter.this.abPlatformId, appId, unionPlacementId, ABAdSlot.isFragmentShow(), context, ABAdSlot, abAdData), abAdData);
                                } else {
                                    adUnitListener.onAdLoadSucceededWithInfo(new KsSplashAdapter(ksSplashScreenAd, KsAdapter.this.abPlatformId, appId, unionPlacementId, ABAdSlot.isFragmentShow(), context, container, ABAdSlot, abAdData), abAdData);
                                }
                            }
                        });
    }

    @Override
    public void loadBannerAd(ABAdSlot ABAdSlot, AdData abAdData, BannerAdUnitListener bannerAdUnitListener) {
        bannerAdUnitListener.onAdLoadFailedWithInfo(AdErrorCodes.UNSUPPORTED_CODE, AdErrorCodes.UNSUPPORTED_MESSAGE, abAdData);
    }

    @Override
    public void loadInterstitialAd(ABAdSlot ABAdSlot, AdData abAdData, InterstitialAdUnitListener listener) {
        Context context = ABAdSlot.getContext();
        if (context instanceof Activity) {
            Map<AdPlatform, String> unionPlacementIds = ABAdSlot.getUnionPlacementMap();
            long ksUnionPlacementID = Long.parseLong(unionPlacementIds.get(AdPlatform.kKSPlatform));
            this.abPlatformId = ABAdSlot.getAbPlatformId();
            this.unionPlacementId = String.valueOf(ksUnionPlacementID);
            KsScene scene = new KsScene.Builder(ksUnionPlacementID).build();
            KsAdSDK.getLoadManager()
                    .loadInterstitialAd(
                            scene,
                            new KsLoadManager.InterstitialAdListener() {
                                @Override
                                public void onError(int i, String s) {
                                    listener.onAdLoadFailedWithInfo(i, StringDecoder.decode(new byte[]{}, "") + s, abAdData);
                                }

                                @Override
                                public void onRequestResult(int i) {
                                }

                                @Override
                                public void onInterstitialAdLoad(List<KsInterstitialAd> ksInterstitialAds) {
                                    if (ksInterstitialAds != null && ksInterstitialAds.size() > 0) {
                                        // Only the first interstitial is wrapped and any others
                                        // are dropped; the cast to Activity relies on the
                                        // instanceof check above.
                                        KsInterstitialAd ksInterstitialAd = ksInterstitialAds.get(0);
                                        listener.onAdLoadSucceededWithInfo(new KsInterstitialAdAdapter(ksInterstitialAd, abPlatformId, appId, unionPlacementId, (Activity) context, ABAdSlot, abAdData), abAdData);
                                    } else {
                                        listener.onAdLoadFailedWithInfo(AdErrorCodes.NO_AD_CODE, StringDecoder.decode(new byte[]{}, "") + AdErrorCodes.NO_AD_MESSAGE, abAdData);
                                    }
                                }
                            });
        } else {
            listener.onAdLoadFailedWithInfo(AdErrorCodes.UNSUPPORTED_CODE, AdErrorCodes.UNSUPPORTED_MESSAGE, abAdData);
        }
    }

    @Override
    public void loadRewardVideoAd(ABAdSlot ABAdSlot, AdData abAdData, RewardVideoAdUnitListener rewardVideoAdUnitListener) {
        Context context = ABAdSlot.getContext();
        if (context instanceof Activity) {
            Map<AdPlatform, String> unionPlacementIds = ABAdSlot.getUnionPlacementMap();
            String abPlatformId = ABAdSlot.getAbPlatformId();
            long ksUnionPlacementID = Long.parseLong(unionPlacementIds.get(AdPlatform.kKSPlatform));
            this.abPlatformId = abPlatformId;
            this.unionPlacementId = String.valueOf(ksUnionPlacementID);
            Gson gson = new GsonBuilder().create();
            // Prefers the slot's unique id. When that is null, the reward info's user id is used,
            // so getRewardInfo() must be non-null in that case.
            String userId = ABAdSlot.getUniqueId() != null ? ABAdSlot.getUniqueId() : ABAdSlot.getRewardInfo().getRewardUserId();
            // A caller-supplied JSON string is used as is; otherwise the reward info is serialized
            // with Gson.
            String jsonParam = ABAdSlot.getJsonParam() != null ? ABAdSlot.getJsonParam() : gson.toJson(ABAdSlot.getRewardInfo());
            // Six request values are stored under decoded keys and turned into one JSON string by
            // Gson. That string and the user id form the two-entry extra-data map given to the
            // scene.
            Map<String, Object> map = new HashMap<>();
            map.put(StringDecoder.decode(new byte[]{}, ""), abAdData.getPlacementId());
            map.put(StringDecoder.decode(new byte[]{}, ""), abAdData.getRequestId());
            map.put(StringDecoder.decode(new byte[]{}, ""), this.abPlatformId);
            map.put(StringDecoder.decode(new byte[]{}, ""), this.appId);
            map.put(StringDecoder.decode(new byte[]{}, ""), this.unionPlacementId);
            map.put(StringDecoder.decode(new byte[]{}, ""), jsonParam);
            String extraData = gson.toJson(map);
            Map<String, String> extraDataMap = new HashMap<>();
            extraDataMap.put(StringDecoder.decode(new byte[]{}, ""), userId);
            extraDataMap.put(StringDecoder.decode(new byte[]{}, ""), extraData);
            KsScene scene =
                    new KsScene.Builder(ksUnionPlacementID)
                            .screenOrientation(ABAdSlot.getOrientation())
                            .rewardCallbackExtraData(extraDataMap)
                            .build();
            KsAdSDK.getLoadManager()
                    .loadRewardVideoAd(
                            scene,
                            new KsLoadManager.RewardVideoAdListener() {
                                @Override
                                public void onError(int i, String s) {
                                    rewardVideoAdUnitListener.onAdLoadFailedWithInfo(i, StringDecoder.decode(new byte[]{}, "") + s, abAdData);
                                }

                                @Override
                                public void onRequestResult(int i) {
                                }

                                @Override
                                public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                                    if (list != null && list.size() > 0) {
                                        // Only the first ad is wrapped, together with the slot's
                                        // reward info. onAdRewardVideoCached is called right after
                                        // the success callback, in the same call, so listeners
                                        // receive load and cache together.
                                        rewardVideoAdUnitListener.onAdLoadSucceededWithInfo(new KsRewardVideoAdAdapter(list.get(0), KsAdapter.this.abPlatformId, KsAdapter.this.appId, KsAdapter.this.unionPlacementId, ABAdSlot.getRewardInfo(), (Activity) context, ABAdSlot, abAdData), abAdData);
                                        rewardVideoAdUnitListener.onAdRewardVideoCached();
                                    } else {
                                        rewardVideoAdUnitListener.onAdLoadFailedWithInfo(AdErrorCodes.NO_AD_CODE, StringDecoder.decode(new byte[]{}, "") + AdErrorCodes.NO_AD_MESSAGE, abAdData);
                                    }
                                }
                            });
        } else {
            rewardVideoAdUnitListener.onAdLoadFailedWithInfo(AdErrorCodes.UNSUPPORTED_CODE, AdErrorCodes.UNSUPPORTED_MESSAGE, abAdData);
        }
    }

    @Override
    public void loadFullScreenVideoAd(ABAdSlot ABAdSlot, AdData abAdData, FullScreenVideoUnitListener listener) {
        Context context = ABAdSlot.getContext();
        if (context instanceof Activity) {
            Map<AdPlatform, String> unionPlacementIds = ABAdSlot.getUnionPlacementMap();
            String abPlatformId = ABAdSlot.getAbPlatformId();
            long ksUnionPlacementID = Long.parseLong(unionPlacementIds.get(AdPlatform.kKSPlatform));
            this.abPlatformId = abPlatformId;
            this.unionPlacementId = String.valueOf(ksUnionPlacementID);
            KsScene scene = new KsScene.Builder(ksUnionPlacementID).build();
            KsAdSDK.getLoadManager()
                    .loadFullScreenVideoAd(
                            scene,
                            new KsLoadManager.FullScreenVideoAdListener() {

                                @Override
                                public void onError(int i, String s) {
                                    listener.onAdLoadFailedWithInfo(i, StringDecoder.decode(new byte[]{}, "") + s, abAdData);
                                }

                                @Override
                                public void onRequestResult(int i) {
                                }

                                @Override
                                public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                                    if (list != null && list.size() > 0) {
                                        listener.onAdLoadSucceededWithInfo(new KsFullScreenVideoAdAdapter(KsAdapter.this.abPlatformId, appId, unionPlacementId, list.get(0), ABAdSlot.getOrientation(), (Activity) context, ABAdSlot, abAdData), abAdData);
                                    } else {
                                        listener.onAdLoadFailedWithInfo(AdErrorCodes.NO_AD_CODE, StringDecoder.decode(new byte[]{}, "") + AdErrorCodes.NO_AD_MESSAGE, abAdData);
                                    }
                                }
                            });
        } else {
            listener.onAdLoadFailedWithInfo(AdErrorCodes.UNSUPPORTED_CODE, AdErrorCodes.UNSUPPORTED_MESSAGE, abAdData);
        }
    }

    @Override
    public void loadDrawExpressAd(ABAdSlot ABAdSlot, AdData abAdData, DrawExpressVideoUnitListener drawExpressVideoUnitListener) {
        Map<AdPlatform, String> unionPlacementIds = ABAdSlot.getUnionPlacementMap();
        String abPlatformId = ABAdSlot.getAbPlatformId();
        long ksUnionPlacementID = Long.parseLong(unionPlacementIds.get(AdPlatform.kKSPlatform));
        this.abPlatformId = abPlatformId;
        this.unionPlacementId = String.valueOf(ksUnionPlacementID);
        KsScene scene =
                new KsScene.Builder(ksUnionPlacementID)
                        .adNum(ABAdSlot.getNeedCount())
                        .build();
        KsAdSDK.getLoadManager()
                .loadDrawAd(
                        scene,
                        new KsLoadManager.DrawAdListener() {
                            @Override
                            public void onError(int i, String s) {
                                drawExpressVideoUnitListener.onAdLoadFailedWithInfo(i, StringDecoder.decode(new byte[]{}, "") + s, abAdData);
                            }

                            @Override
                            public void onDrawAdLoad(List<KsDrawAd> list) {
                                // No empty check here: the list goes straight through toDrawAds,
                                // so an empty list reaches the listener as a successful empty list
                                // and a null list as success with null.
                                drawExpressVideoUnitListener.onAdLoadSucceededWithInfo(toDrawAds(list, context, ABAdSlot, abAdData), abAdData);
                            }
                        });
    }

    @Override
    public void loadAudioAd(ABAdSlot ABAdSlot, AdData abAdData, AudioAdUnitListener audioAdUnitListener) {
        // Audio ads are not offered through this adapter; the listener gets UNSUPPORTED_CODE
        // synchronously.
        audioAdUnitListener.onAdLoadFailedWithInfo(AdErrorCodes.UNSUPPORTED_CODE, AdErrorCodes.UNSUPPORTED_MESSAGE, abAdData);
    }

    @Override
    public AdPlatformType getPlatform() {
        return AdPlatformType.KS;
    }

    @Override
    public String getAppId() {
        return appId;
    }
}
