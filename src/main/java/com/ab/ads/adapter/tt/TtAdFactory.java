/*
 * Adapts the platform-neutral ad requests of ABAdInternalFactory to the TTAdNative loader. Every
 * load method that reaches the SDK reads the TT placement id from the slot's union placement map,
 * builds an AdSlot, and starts an asynchronous load. In the SDK callback, the returned objects are
 * wrapped in adapter classes and passed to the unit listener together with adData. Requests
 * rejected up front, such as a non-Activity context, missing reward info or a zero full-screen
 * size, and SDK errors go to onAdLoadFailedWithInfo instead. Each request overwrites the shared
 * abPlatformId and codeId fields, and the newest express banner is kept so destroyBannerAd can
 * release it.
 */
package com.ab.ads.adapter.tt;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.JsonAccessor;
import com.ab.ads.AdErrorCodes;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import com.ab.ads.abadinterface.ABFactoryPlatformInterface;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABFullScreenInfo;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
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
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.UIUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one TTAdNative loader supplied by the caller, and serves both the internal factory
 * contract and the platform identity contract (getPlatform, getAppId, destroy hooks).
 */
public class TtAdFactory implements ABAdInternalFactory, ABFactoryPlatformInterface {
    /**
     * Passed into every adapter this factory creates and returned by getAppId, so all wrapped ads
     * report the same app id.
     */
    private String appId;
    /**
     * Every SDK request goes through this loader; the factory never creates or replaces it.
     */
    private TTAdNative ttAdNative;


    /**
     * Value stored under ABConstants.AB_SP_KEY.APP_ID_S in shared preferences, read once at
     * construction.
     */
    private String savedAppId;
    /**
     * Handed to every TTBannerAdapter, both express and image banners, so the banner can notify
     * whoever owns it when it is torn down.
     */
    private BannerDestroyInterface bannerDestroyListener;
    /**
     * Replaced by a new list on each wrapExpressAds call, so it holds only the most recent express
     * batch.
     */
    private List<ABNativeExpressAd> expressAds;
    /**
     * Replaced by a new list on each wrapDrawExpressAds call, so it holds only the most recent
     * draw batch.
     */
    private List<ABDrawExpressVideoAd> drawExpressAds;
    /**
     * Overwritten by every load that reaches the SDK, so it reflects the last request made, not
     * necessarily the one whose callback is running.
     */
    private String abPlatformId;
    /**
     * TT placement id of the last request; set alongside abPlatformId in each load method.
     */
    private String codeId;
    /**
     * First ad of the most recent express banner load; destroyBannerAd releases it.
     */
    private TTNativeExpressAd bannerExpressAd;
    /**
     * Constructor context, used only for the screen-width fallback in loadNativeExpressAd; every
     * other path uses the slot's own context.
     */
    private Context context;

    /**
     * The shared-preference read happens synchronously here, so construction touches storage once.
     */
    public TtAdFactory(final Context context, TTAdNative ttAdNative, String appId, BannerDestroyInterface bannerDestroyListener) {
        this.appId = appId;
        this.ttAdNative = ttAdNative;
        this.context = context;
        this.bannerDestroyListener = bannerDestroyListener;
        savedAppId = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);
    }

    /**
     * A null list from the SDK maps to null for the listener, and an empty list maps to an empty
     * list. Otherwise each feed ad becomes one TTNativeAdAdapter in the same order: three feed ads
     * give three adapters, all sharing the slot's platform id, appId and TT placement id.
     */
    private List<ABNativeAd> wrapFeedAds(List<TTFeedAd> feedList, ABAdSlot slot, AdData adData) {
        if (feedList == null) {
            return null;
        }
        List<ABNativeAd> toolAdList = new ArrayList<>();
        for (TTFeedAd toutiaoAd : feedList) {
            TTNativeAdAdapter toolAd = new TTNativeAdAdapter(toutiaoAd, slot.getAbPlatformId(), appId, slot.getUnionPlacementMap().get(AdPlatform.kTTPlatform), slot, adData);
            toolAdList.add(toolAd);
        }
        return toolAdList;
    }

    /**
     * Same wrapping as wrapFeedAds, but for express ads, using the caller-given context. The
     * result is also stored in expressAds.
     */
    private List<ABNativeExpressAd> wrapExpressAds(List<TTNativeExpressAd> list, Context context, ABAdSlot slot, AdData adData) {
        if (list == null) {
            return null;
        }
        expressAds = new ArrayList<>();
        for (TTNativeExpressAd nativeExpressAd : list) {
            PangleNativeExpressAd expressAd = new PangleNativeExpressAd(nativeExpressAd, slot.getAbPlatformId(), appId, slot.getUnionPlacementMap().get(AdPlatform.kTTPlatform), context, slot, adData);
            expressAds.add(expressAd);
        }
        return expressAds;
    }

    /**
     * Wraps draw-feed express ads one-to-one into TTDrawExpressVideoAdapter and also stores the
     * result in drawExpressAds; null input gives null.
     */
    private List<ABDrawExpressVideoAd> wrapDrawExpressAds(List<TTNativeExpressAd> list, ABAdSlot slot, AdData adData) {
        if (list == null) {
            return null;
        }
        drawExpressAds = new ArrayList<>();
        for (TTNativeExpressAd ad : list) {
            TTDrawExpressVideoAdapter expressVideoAd = new TTDrawExpressVideoAdapter(ad, slot.getAbPlatformId(), appId, slot.getUnionPlacementMap().get(AdPlatform.kTTPlatform), slot, adData);
            drawExpressAds.add(expressVideoAd);
        }
        return drawExpressAds;
    }



    /**
     * Loads slot.getNeedCount() feed ads. Along the way, adData's token is extended at three
     * points: at request time with the requested count, on failure with a marker, and on success
     * with the delivered count. The token therefore records how the request went.
     */
    @Override
    public void loadNativeAd(final ABAdSlot slot, final AdData adData, final NativeAdUnitListener listener) {
        String tt = slot.getUnionPlacementMap().get(AdPlatform.kTTPlatform);
        // Appends a fixed decoded marker followed by the requested count to the existing token, so
        // a request for 3 ads ends the token with that marker and 3.
        adData.setToken(adData.getToken() + JsonAccessor.decode(new byte[]{}, "") + slot.getNeedCount());
        LogUtils.e(JsonAccessor.decode(new byte[]{}, "") + slot.getNeedCount(), true);
        abPlatformId = slot.getAbPlatformId();
        this.codeId = tt;
        // Deep links are allowed and the ad count equals the slot's need count; no size is given
        // for feed ads.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(tt).setSupportDeepLink(true).setAdCount(slot.getNeedCount()).build();
        ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // On failure the token gets a marker and nothing else, and the SDK message is
                // prefixed before being forwarded.
                adData.setToken(adData.getToken() + JsonAccessor.decode(new byte[]{}, ""));
                listener.onAdLoadFailedWithInfo(code, JsonAccessor.decode(new byte[]{}, "") + message, adData);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // Records the number actually delivered, so a request for 3 that yields 2 appends
                // 2 after the marker.
                adData.setToken(adData.getToken() + JsonAccessor.decode(new byte[]{}, "") + list.size());
                listener.onAdLoadSucceededWithInfo(wrapFeedAds(list, slot, adData), adData);

            }


        });

    }

    /**
     * Express native ads need an Activity context. Without one the request fails with
     * INVALID_REQUEST_CODE before any shared field is touched.
     */
    @Override
    public void loadNativeExpressAd(final ABAdSlot slot, final AdData adData, final NativeExpressAdUnitListener listener) {

        if (!(slot.getContext() instanceof Activity)) {
            listener.onAdLoadFailedWithInfo(AdErrorCodes.INVALID_REQUEST_CODE, AdErrorCodes.INVALID_REQUEST_MSG, adData);
            return;
        }

        // Width defaults to the full screen width in pixels from the factory's context. A nonzero
        // slot width replaces it: slot width 0 on a 1080-pixel screen gives 1080, and slot width
        // 360 gives 360.
        float width = context.getResources().getDisplayMetrics().widthPixels;
        if (slot.getWidth() != 0) {
            width = slot.getWidth();
        }
        Map<AdPlatform, String> unionPlacementMap = slot.getUnionPlacementMap();
        String abPlatformId = slot.getAbPlatformId();
        String tt = unionPlacementMap.get(AdPlatform.kTTPlatform);
        this.abPlatformId = abPlatformId;
        this.codeId = tt;
        // Height is passed as 0 in the accepted express size.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(tt).setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width, 0).setAdCount(slot.getNeedCount()).build();
        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onAdLoadFailedWithInfo(code, JsonAccessor.decode(new byte[]{}, "") + message, adData);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // Wrapping uses the slot's context rather than the factory's, so the adapters are
                // tied to the requesting Activity.
                listener.onAdLoadSucceededWithInfo(wrapExpressAds(list, slot.getContext(), slot, adData), adData);
            }
        });

    }

    /**
     * Linkage ads are not offered by this platform; the listener is failed immediately and no SDK
     * call is made.
     */
    @Override
    public void loadLinkageAd(List<String> tags, ABAdSlot slot, AdData adData, NativeAdUnitListener listener) {
        listener.onAdLoadFailedWithInfo(AdErrorCodes.INVALID_REQUEST_CODE, AdErrorCodes.INVALID_REQUEST_MSG, adData);
    }

    /**
     * Splash loads need an Activity context. Express and image splashes differ only in how the
     * AdSlot size is given.
     */
    @Override
    public void loadSplashAd(final ABAdSlot slot, final AdData adData, final SplashAdUnitListener listener) {
        Map<AdPlatform, String> unionPlacementMap = slot.getUnionPlacementMap();
        String tt = unionPlacementMap.get(AdPlatform.kTTPlatform);
        final String abPlatformId = slot.getAbPlatformId();
        final boolean isExpress = slot.isExpress();
        final ViewGroup container = slot.getContainer();
        final Context activityContext = slot.getContext();
        AdSlot adSlot;
        if (!(activityContext instanceof Activity)) {
            listener.onAdLoadFailedWithInfo(AdErrorCodes.INVALID_REQUEST_CODE, AdErrorCodes.INVALID_REQUEST_MSG, adData);
            return;
        }
        this.abPlatformId = abPlatformId;
        this.codeId = tt;
        // Express splash asks for the screen width in dp and the height from UIUtils.getHeight.
        // The non-express branch requests a fixed 1080 by 1920 image size.
        if (isExpress) {
            float expressWidth = UIUtils.getScreenWidthDp(activityContext);
            float expressHeight = UIUtils.getHeight((Activity) activityContext);

            adSlot = new AdSlot.Builder()
                    .setCodeId(tt)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(expressWidth, expressHeight)
                    .build();
        } else {
            int width = 1080;
            int height = 1920;
            adSlot = new AdSlot.Builder()
                    .setCodeId(tt)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(width, height)
                    .build();
        }
        // The slot's TT timeout is passed as the third argument. An SDK timeout is reported
        // through onTimeout with TIMEOUT_CODE rather than through onError.
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onAdLoadFailedWithInfo(code, JsonAccessor.decode(new byte[]{}, "") + message, adData);
            }

            @Override
            public void onTimeout() {
                listener.onAdLoadFailedWithInfo(AdErrorCodes.TIMEOUT_CODE, JsonAccessor.decode(new byte[]{}, "") + AdErrorCodes.TIMEOUT_MSG, adData);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd splashAd) {
                // The container is read again at callback time. When it is null, the adapter
                // constructor without a container is used; otherwise the container captured at
                // request time is passed in.
                if (slot.getContainer() == null) {
                    listener.onAdLoadSucceededWithInfo(new TTSplashAdapter(splashAd, abPlatformId, appId, tt, activityContext, slot, adData), adData);
                } else {
                    listener.onAdLoadSucceededWithInfo(new TTSplashAdapter(splashAd, abPlatformId, appId, tt, activityContext, container, slot, adData), adData);
                }
            }
        }, slot.getTTTimeout());

    }

    /**
     * Banners need an Activity context, because the adapters are built with the cast Activity.
     * isExpress chooses between the express banner loader and the image banner loader.
     */
    @Override
    public void loadBannerAd(final ABAdSlot slot, final AdData adData, final BannerAdUnitListener listener) {
        final Context activityContext = slot.getContext();
        if (!(activityContext instanceof Activity)) {
            listener.onAdLoadFailedWithInfo(AdErrorCodes.INVALID_REQUEST_CODE, AdErrorCodes.INVALID_REQUEST_MSG, adData);
            return;
        }
        LogUtils.w(JsonAccessor.decode(new byte[]{}, ""),
                JsonAccessor.decode(new byte[]{}, "") + slot.getWidth() + slot.getHeight(), true);
        String tt = slot.getUnionPlacementMap().get(AdPlatform.kTTPlatform);
        abPlatformId = slot.getAbPlatformId();
        final boolean isExpress = slot.isExpress();
        final ViewGroup container = slot.getContainer();
        codeId = tt;
        // Express banners use the slot's width and height as the accepted express view size,
        // passed through without conversion.
        if (isExpress) {
            LogUtils.w(JsonAccessor.decode(new byte[]{}, ""),
                    JsonAccessor.decode(new byte[]{}, "") + slot.getWidth() + slot.getHeight(), true);
            AdSlot adSlot = new AdSlot.Builder().setCodeId(tt).setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(slot.getWidth(), slot.getHeight()).build();
            ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    listener.onAdLoadFailedWithInfo(code, message, adData);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    // Only the first returned ad is used. render() is called on it before it is
                    // wrapped and handed to the listener.
                    if (list.size() > 0) {
                        list.get(0).render();
                        listener.onAdLoadSucceededWithInfo(new TTBannerAdapter(list.get(0), slot.getAbPlatformId(), appId, tt, (Activity) activityContext, container, isExpress
                                , bannerDestroyListener, slot, adData), adData);
                        // Stored after the listener is notified, so a later express banner load
                        // replaces it, and destroyBannerAd then reaches only the newest one.
                        bannerExpressAd = list.get(0);
                    }
                }
            });
        } else {

            // Image banners cast the slot size to int, so fractional sizes are truncated: 320.7 by
            // 50.9 becomes 320 by 50.
            AdSlot adSlot = new AdSlot.Builder().setCodeId(tt).setSupportDeepLink(true)
                    .setImageAcceptedSize((int) slot.getWidth(), (int) slot.getHeight()).build();
            ttAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
                @Override
                public void onError(int code, String message) {
                    listener.onAdLoadFailedWithInfo(code, message, adData);
                }

                @Override
                public void onBannerAdLoad(TTBannerAd ttBannerAd) {
                    TTBannerAdapter bannerAd = new TTBannerAdapter(ttBannerAd, slot.getAbPlatformId(), appId, tt, (Activity) activityContext, container, isExpress
                            , bannerDestroyListener, slot, adData);
                    listener.onAdLoadSucceededWithInfo(bannerAd, adData);
                }
            });
        }


    }

    /**
     * Releases only the express banner kept in bannerExpressAd. Image banners are not tracked by
     * the factory.
     */
    @Override
    public void destroyBannerAd() {
        if (bannerExpressAd != null) {
            bannerExpressAd.destroy();
        }
    }

    /**
     * Picks one of three SDK paths. If isNewInterstitialAd is set, a full-screen video is loaded
     * and wrapped as PangleInterstitialAd. Otherwise an express interaction ad or a plain
     * interaction ad is loaded, depending on isExpress.
     */
    @Override
    public void loadInterstitialAd(final ABAdSlot slot, final AdData adData, final InterstitialAdUnitListener listener) {
        Context context = slot.getContext();
        if (!(context instanceof Activity)) {
            listener.onAdLoadFailedWithInfo(AdErrorCodes.INVALID_REQUEST_CODE, AdErrorCodes.INVALID_REQUEST_MSG, adData);
            return;
        }
        Map<AdPlatform, String> unionPlacementMap = slot.getUnionPlacementMap();
        final boolean isExpress = slot.isExpress();
        String tt = unionPlacementMap.get(AdPlatform.kTTPlatform);
        abPlatformId = slot.getAbPlatformId();
        this.codeId = tt;

        // The new-interstitial flag is checked before isExpress, so when it is set the express
        // flag has no effect.
        if (slot.isNewInterstitialAd()) {
            AdSlot adSlot = new AdSlot.Builder().setCodeId(tt).setExpressViewAcceptedSize(slot.getWidth(), slot.getHeight())
                    .setSupportDeepLink(true).setOrientation(slot.getOrientation()).build();
            ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    listener.onAdLoadFailedWithInfo(code, message, adData);
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {


                    listener.onAdLoadSucceededWithInfo(new PangleInterstitialAd(slot.getAbPlatformId(), appId, tt, ad, slot.getContext(), slot, adData), adData);
                }

                @Override
                public void onFullScreenVideoCached() {

                }

                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

                }
            });
            // Returning here keeps an interaction ad from also being requested for the same call.
            return;
        }

        if (isExpress) {
            AdSlot adSlot = new AdSlot.Builder().setCodeId(tt).setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(slot.getWidth(), slot.getHeight()).build();
            ttAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    listener.onAdLoadFailedWithInfo(code, message, adData);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    // Only the first express interaction ad is used, and it is rendered before
                    // being wrapped.
                    if (list.size() > 0) {
                        list.get(0).render();
                        // The cast to Activity relies on the instanceof check at the top of the
                        // method.
                        listener.onAdLoadSucceededWithInfo(new TTInteractionAdapter(list.get(0), slot.getAbPlatformId(), appId, tt, (Activity) context, isExpress, slot, adData), adData);
                    }
                }
            });
        } else {
            // The plain interaction request carries no size, only the code id and deep-link
            // support.
            AdSlot adSlot = new AdSlot.Builder().setCodeId(tt).setSupportDeepLink(true).build();
            ttAdNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
                @Override
                public void onError(int code, String message) {
                    listener.onAdLoadFailedWithInfo(code, message, adData);
                }

                @Override
                public void onInteractionAdLoad(TTInteractionAd ttInteractionAd) {
                    listener.onAdLoadSucceededWithInfo(new TTInteractionAdapter(ttInteractionAd, slot.getAbPlatformId(), appId, tt, (Activity) context, isExpress, slot, adData), adData);
                }
            });
        }

    }

    @Override
    public void destroyInterstitialAd() {

    }

    /**
     * Reward video needs both an Activity context and non-null reward info; either one missing
     * fails the request before any SDK call.
     */
    @Override
    public void loadRewardVideoAd(final ABAdSlot slot, final AdData adData, final RewardVideoAdUnitListener listener) {
        final Context context = slot.getContext();
        if (!(context instanceof Activity)) {
            listener.onAdLoadFailedWithInfo(AdErrorCodes.INVALID_REQUEST_CODE, AdErrorCodes.INVALID_REQUEST_MSG, adData);
            return;
        }
        ABRewardInfo rewardInfo = slot.getRewardInfo();
        if (rewardInfo == null) {
            listener.onAdLoadFailedWithInfo(AdErrorCodes.INVALID_REQUEST_CODE, AdErrorCodes.INVALID_REQUEST_MSG, adData);
            return;
        }
        Map<AdPlatform, String> unionPlacementMap = slot.getUnionPlacementMap();
        final String abPlatformId = slot.getAbPlatformId();
        boolean isExpress = slot.isExpress();
        String tt = unionPlacementMap.get(AdPlatform.kTTPlatform);
        this.abPlatformId = abPlatformId;
        this.codeId = tt;

        AdSlot adSlot;
        Gson gson = new GsonBuilder().create();
        String uuid;
        // The user id sent to the SDK prefers the slot's unique id and falls back to the reward
        // user id.
        if (slot.getUniqueId() != null) {
            uuid = slot.getUniqueId();
        } else {
            uuid = rewardInfo.getRewardUserId();
        }

        // The extra payload is the slot's raw JSON parameter when present; otherwise it is the
        // reward info serialized by Gson.
        String json = null;
        if (slot.getJsonParam() != null) {
            json = slot.getJsonParam();
        } else {
            json = gson.toJson(slot.getRewardInfo());
        }

        // Six request values are placed under decoded key names: placement id, request id,
        // platform id, app id, TT placement id and the payload above. The map is serialized to
        // JSON and attached as media extra, so these values travel with the reward request.
        Map<String, String> serverParams = new HashMap<>();
        serverParams.put(JsonAccessor.decode(new byte[]{}, ""), adData.getPlacementId());
        serverParams.put(JsonAccessor.decode(new byte[]{}, ""), adData.getRequestId());
        serverParams.put(JsonAccessor.decode(new byte[]{}, ""), abPlatformId);
        serverParams.put(JsonAccessor.decode(new byte[]{}, ""), appId);
        serverParams.put(JsonAccessor.decode(new byte[]{}, ""), tt);
        serverParams.put(JsonAccessor.decode(new byte[]{}, ""), json);
        String ser = gson.toJson(serverParams);
        LogUtils.e(JsonAccessor.decode(new byte[]{}, "") + ser, true);

        // Only the express branch sets an accepted view size, and it takes that size from
        // rewardInfo, not from the slot.
        if (isExpress) {
            adSlot = new AdSlot.Builder().setCodeId(tt).setSupportDeepLink(true)
                    .setRewardName(rewardInfo.getRewardName())
                    .setRewardAmount(rewardInfo.getRewardAmount())
                    .setUserID(uuid)
                    .setExpressViewAcceptedSize(rewardInfo.getWidth(), rewardInfo.getHeight())
                    .setMediaExtra(ser)
                    .setOrientation(rewardInfo.getOrientation()).build();
        } else {
            adSlot = new AdSlot.Builder().setCodeId(tt).setSupportDeepLink(true)
                    .setRewardName(rewardInfo.getRewardName())
                    .setRewardAmount(rewardInfo.getRewardAmount())
                    .setUserID(uuid)
                    .setMediaExtra(ser)
                    .setOrientation(rewardInfo.getOrientation()).build();
        }
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onAdLoadFailedWithInfo(code, message, adData);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // The wrapped ad gets the rewardInfo read at the start of the method and the
                // Activity-cast context.
                listener.onAdLoadSucceededWithInfo(new PangleRewardVideoAd(abPlatformId, appId, tt, ttRewardVideoAd, rewardInfo, (Activity) context, slot, adData), adData);
            }

            // The cached callback that carries the ad is forwarded as onAdRewardVideoCached. The
            // no-argument variant below does nothing.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                listener.onAdRewardVideoCached();
            }


            @Override
            public void onRewardVideoCached() {

            }


        });

    }

    /**
     * Draw-feed express ads skip the Activity check. They request the slot's need count with the
     * slot's express size and a fixed 640 by 320 image size.
     */
    @Override
    public void loadDrawExpressAd(final ABAdSlot slot, final AdData adData, final DrawExpressVideoUnitListener listener) {
        Map<AdPlatform, String> unionPlacementMap = slot.getUnionPlacementMap();
        String abPlatformId = slot.getAbPlatformId();
        String tt = unionPlacementMap.get(AdPlatform.kTTPlatform);
        this.abPlatformId = abPlatformId;
        codeId = tt;

        AdSlot adSlot = new AdSlot.Builder().setCodeId(tt).setSupportDeepLink(true)
                .setAdCount(slot.getNeedCount())
                .setExpressViewAcceptedSize(slot.getWidth(), slot.getHeight())
                .setImageAcceptedSize(640, 320)
                .build();
        ttAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onAdLoadFailedWithInfo(code, message, adData);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null list from the SDK reaches the listener as null through
                // wrapDrawExpressAds.
                listener.onAdLoadSucceededWithInfo(wrapDrawExpressAds(list, slot, adData), adData);
            }
        });
    }

    /**
     * Audio ads are not offered by this platform and fail immediately.
     */
    @Override
    public void loadAudioAd(ABAdSlot slot, AdData adData, AudioAdUnitListener listener) {
        listener.onAdLoadFailedWithInfo(AdErrorCodes.INVALID_REQUEST_CODE, AdErrorCodes.INVALID_REQUEST_MSG, adData);
    }

    /**
     * Full-screen video needs an Activity context and a nonzero width and height.
     */
    @Override
    public void loadFullScreenVideoAd(final ABAdSlot slot, final AdData adData, final FullScreenVideoUnitListener listener) {
        if (!(slot.getContext() instanceof Activity)) {
            listener.onAdLoadFailedWithInfo(AdErrorCodes.INVALID_REQUEST_CODE, AdErrorCodes.INVALID_REQUEST_MSG, adData);
            return;
        }
        Map<AdPlatform, String> unionPlacementMap = slot.getUnionPlacementMap();
        final String abPlatformId = slot.getAbPlatformId();
        final boolean isExpress = slot.isExpress();
        // Orientation and size are copied into ABFullScreenInfo, and the AdSlot is later built
        // from that object's getters.
        ABFullScreenInfo fullScreenInfo = new ABFullScreenInfo();
        fullScreenInfo.setOrientation(slot.getOrientation());
        fullScreenInfo.setWidth(slot.getWidth());
        fullScreenInfo.setHeight(slot.getHeight());
        // A missing dimension is rejected before abPlatformId and codeId are overwritten. For
        // example, width 720 with height 0 fails without contacting the SDK, and the shared fields
        // keep their previous values.
        if (slot.getWidth() == 0 || slot.getHeight() == 0) {
            listener.onAdLoadFailedWithInfo(AdErrorCodes.INVALID_REQUEST_CODE, AdErrorCodes.INVALID_REQUEST_MSG + JsonAccessor.decode(new byte[]{}, ""), adData);
            return;
        }
        String tt = unionPlacementMap.get(AdPlatform.kTTPlatform);
        this.abPlatformId = abPlatformId;
        codeId = tt;
        AdSlot adSlot;
        if (isExpress) {
            adSlot = new AdSlot.Builder().setCodeId(tt)
                    .setExpressViewAcceptedSize(fullScreenInfo.getWidth(), fullScreenInfo.getHeight())
                    .setSupportDeepLink(true).setOrientation(fullScreenInfo.getOrientation()).build();
        } else {
            // The non-express request sends only orientation, even though the size check above
            // still applies.
            adSlot = new AdSlot.Builder().setCodeId(tt).setSupportDeepLink(true).setOrientation(fullScreenInfo.getOrientation()).build();
        }

        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onAdLoadFailedWithInfo(code, message, adData);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {

                // The same SDK call is wrapped as TTFullScreenVideoAdapter here, while the
                // interstitial path wraps it as PangleInterstitialAd. The two request types
                // therefore return different adapter types.
                listener.onAdLoadSucceededWithInfo(new TTFullScreenVideoAdapter(abPlatformId, appId, tt, ad, slot.getContext(), slot, adData), adData);
            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }
        });

    }


    @Override
    public AdPlatformType getPlatform() {
        return AdPlatformType.TT;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    /**
     * Decoded once, when the class is initialized.
     */
    private static final String tag = JsonAccessor.decode(new byte[]{}, "");
}
