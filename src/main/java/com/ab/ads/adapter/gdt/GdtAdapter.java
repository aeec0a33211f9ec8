/*
 * Connects the host ad layer's load requests to the GDT SDK (com.qq.e) for native, native express,
 * splash, banner, interstitial, reward video, draw video and full-screen video ads. Each load
 * method takes the GDT placement id from the slot's union placement map and stores it, with the
 * slot's platform id, in shared fields. It wraps the SDK object in a Gdt* wrapper and passes that
 * wrapper to the unit listener on success, or the SDK error code and message on failure. SDK
 * callbacks then forward show, click, close and reward events to the interaction listener set on
 * the wrapper, and build AdReportEntity records. Exposures go to AdRequestFacade.reportVideoPlay,
 * clicks go to AdReporter and reportAction, and response() sends an AdData's stored source entity
 * to reportAction when a type-109 reply arrives. Linkage and audio requests fail at once.
 */
package com.ab.ads.adapter.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.StringDecoder2;
import com.ab.ads.AdErrorCodes;
import com.ab.ads.AdRequestFacade;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import com.ab.ads.abadinterface.ABFactoryPlatformInterface;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABFullScreenInfo;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABFullScreenVideoListener;
import com.ab.ads.abadinterface.listener.adlistener.ABNativeExpressAdInteractionListener;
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
import com.ab.ads.adapter.AdReporter;
import com.ab.ads.entity.AdData;
import com.ab.ads.entity.AdReportEntity;
import com.ab.ads.entity.ReportType;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constant.AdType;
import com.ab.ads.gdt.GdtManager;
import com.ab.ads.net.callback.AdCallback;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广点通广告实现适配类
 */

public class GdtAdapter implements ABAdInternalFactory, ABFactoryPlatformInterface, AdCallback {
    private static final String LOG_TAG = StringDecoder2.decode(new byte[]{}, "");
    // 广点通开屏
    private SplashAD splashAd;
    //广点通原生模板
    private NativeExpressAD nativeExpressAd;
    //广点通原生模板集合
    private List<ABNativeExpressAd> nativeExpressAds = new ArrayList<>();
    //广点通插屏广告
    private UnifiedInterstitialAD interstitialAd;
    //广点通激励视频
    private RewardVideoAD rewardVideoAd;
    //广点通自渲染原生广告
    private NativeUnifiedAD nativeUnifiedAd;
    //广点通banner广告
    private UnifiedBannerView bannerView;
    /**
     * Platform id of the most recent load call. The wrap helpers read it when the SDK callback
     * runs, not when the load began, so a second load issued before the first callback fires
     * changes what the first batch of wrappers receives.
     */
    private String abPlatformId;
    /**
     * GDT placement id of the most recent load call. Like abPlatformId, it is read by the wrap
     * helpers at callback time and overwritten by every load method that gets past its early
     * checks.
     */
    private String gdtPlacementId;
    private ABFullScreenVideoListener fullScreenListener;
    /**
     * Adapter-level context used by the native, native express and draw loads. Splash, banner,
     * interstitial, reward and full-screen loads use the slot's own context instead, because their
     * SDK constructors need an Activity.
     */
    private Context context;
    /**
     * Host app id passed to every wrapper and report call. reportAction also stamps it onto each
     * AdReportEntity.
     */
    private String appId;
    private String savedAppId;
    /**
     * Told the banner is destroyed when the SDK reports the banner closed. It may be null, and
     * each use checks for that.
     */
    private BannerDestroyInterface bannerDestroyListener;
    /**
     * Reporter taken from the GdtManager singleton once, at construction. It is used for click
     * events, while reportAction fetches the reporter from GdtManager again on every call.
     */
    private final AdReporter adReporter;
    /**
     * Shared slot for the entity being reported. Every exposure, click, reward and completion
     * callback replaces it with a new object before filling it, so it holds only the last event
     * built.
     */
    private AdReportEntity reportInfo;

    /**
     * Built with this adapter as its AdCallback, so replies to its requests arrive in response()
     * and fail() below.
     */
    private AdRequestFacade statReporter;

    /**
     * Stores the inputs and takes the AdReporter that GdtManager holds at this moment. GdtManager
     * must therefore return a usable reporter before any adapter is constructed.
     */
    public GdtAdapter(Context context, String appId, BannerDestroyInterface listener) {
        this.context = context;
        this.appId = appId;
        this.bannerDestroyListener = listener;
        this.savedAppId = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);
        adReporter = GdtManager.getInstance().getAdReporter();
        this.statReporter = new AdRequestFacade(this);
    }


    /**
     * Gives null for null input and an empty list for an empty one. Otherwise it makes one
     * GdtNativeAd per SDK item, in the same order, using the abPlatformId and gdtPlacementId
     * fields as they stand when called.
     */
    private List<ABNativeAd> wrapNativeAds(List<NativeUnifiedADData> data, ABAdSlot adSlot, AdData adData) {
        if (null == data)
            return null;
        List<ABNativeAd> list = new ArrayList<>();
        for (NativeUnifiedADData datum : data)
            list.add(new GdtNativeAd(datum, abPlatformId, appId, gdtPlacementId, adSlot, adData));
        return list;
    }


    //优量汇模板广告包装
    private List<ABNativeExpressAd> wrapNativeExpressAds(List<NativeExpressADView> views, ABAdSlot abAdSlot, AdData adData) {
        // A null view list yields null, which is handed straight to the unit listener as the
        // success payload.
        if (null == views)
            return null;
        List<ABNativeExpressAd> list = new ArrayList<>();
        // Each wrapper is also appended to nativeExpressAds, so later exposure, click and close
        // callbacks, which receive only the SDK view, can find the matching wrapper. Entries leave
        // that list only in onADClosed.
        for (NativeExpressADView view : views) {
            LogUtils.e(StringDecoder2.decode(new byte[]{}, "") + view, true);
            GdtNativeExpressAd ad = new GdtNativeExpressAd(view,
                    abPlatformId, appId, gdtPlacementId, abAdSlot, adData);
            ad.setExpressView(view);
            nativeExpressAds.add(ad);
            list.add(ad);
        }

        return list;
    }

    /**
     * Builds one GdtDrawExpressAdapter per SDK item, passing the same item in two argument
     * positions, the requested size and the adapter's context. Null input gives null.
     */
    private List<ABDrawExpressVideoAd> wrapDrawExpressAds(List<NativeUnifiedADData> data, ABAdSize abAdSize, ABAdSlot adSlot, AdData adData) {
        if (null == data)
            return null;
        List<ABDrawExpressVideoAd> list = new ArrayList<>();
        for (NativeUnifiedADData datum : data)
            list.add(new GdtDrawExpressAdapter(datum, abPlatformId, appId, gdtPlacementId, abAdSize, context, datum, adSlot, adData));
        return list;
    }

    /**
     * Loads self-rendered native ads. onADLoaded wraps every returned item without trimming to the
     * needed count, and onNoAD reports the SDK's code and message as a load failure.
     */
    @Override
    public void loadNativeAd(final ABAdSlot adSlot, final AdData adData, final NativeAdUnitListener listener) {
        String gdtPlacementId = adSlot.getUnionPlacementMap().get(AdPlatform.kGDTPlatform);
        abPlatformId = adSlot.getAbPlatformId();
        nativeUnifiedAd = new NativeUnifiedAD(context, gdtPlacementId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                listener.onAdLoadSucceededWithInfo(wrapNativeAds(list, adSlot, adData), adData);
            }

            @Override
            public void onNoAD(AdError error) {
                LogUtils.w(StringDecoder2.decode(new byte[]{}, ""), error.getErrorMsg(), true);
                listener.onAdLoadFailedWithInfo(error.getErrorCode(), error.getErrorMsg(), adData);
            }
        });
        // Asks the SDK for exactly the slot's needed count; the SDK may still return fewer.
        nativeUnifiedAd.loadData(adSlot.getNeedCount());
        // The field is set only after loadData returns. wrapNativeAds reads the field, not this
        // local, when onADLoaded runs.
        this.gdtPlacementId = gdtPlacementId;
    }

    /**
     * Loads template (express) ads and tracks each returned view in nativeExpressAds. Exposure,
     * click and close can then be routed back to the wrapper whose interaction listener the caller
     * set.
     */
    @Override
    public void loadNativeExpressAd(final ABAdSlot adSlot, final AdData adData, final NativeExpressAdUnitListener listener) {

        boolean isPro = adSlot.isProAd();
        String gdtPlacementId = adSlot.getUnionPlacementMap().get(AdPlatform.kGDTPlatform);
        abPlatformId = adSlot.getAbPlatformId();
        this.gdtPlacementId = gdtPlacementId;
        ADSize adSize;
        // A nonzero slot width is truncated to int and paired with auto height. For example, a
        // width of 360.7 gives ADSize(360, AUTO_HEIGHT). A width of 0 falls back to full width.
        if (adSlot.getWidth() != 0) {
            adSize = new ADSize((int) adSlot.getWidth(), ADSize.AUTO_HEIGHT); // 消息流中用AUTO_HEIGHT

        } else {
            adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);

        }
        nativeExpressAd = new NativeExpressAD(context, adSize, gdtPlacementId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError error) {
                LogUtils.w(StringDecoder2.decode(new byte[]{}, ""), String.format(StringDecoder2.decode(new byte[]{}, ""), error.getErrorCode(), error.getErrorMsg()), true);
                listener.onAdLoadFailedWithInfo(error.getErrorCode(), error.getErrorMsg(), adData);
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // Trims the result to the needed count. With need 2 and 3 views returned, only
                // subList(0, 2) is wrapped, tracked and delivered. With 2 or fewer views returned,
                // all of them are used.
                if (list.size() > adSlot.getNeedCount()) {
                    listener.onAdLoadSucceededWithInfo(wrapNativeExpressAds(list.subList(0, adSlot.getNeedCount()), adSlot, adData), adData);
                } else {
                    listener.onAdLoadSucceededWithInfo(wrapNativeExpressAds(list, adSlot, adData), adData);
                }
            }

            // Render success and failure are only logged; neither reaches the unit or interaction
            // listener.
            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), true);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), true);
            }

            // Finds the wrapper by view equality with a linear scan of nativeExpressAds and calls
            // onADShow on its listener when both exist. The exposure report is sent even when no
            // wrapper matches.
            @Override
            public void onADExposure(final NativeExpressADView nativeExpressADView) {
                LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), true);
                GdtNativeExpressAd ad = null;
                for (int i = 0; i < nativeExpressAds.size(); i++) {
                    LogUtils.e(StringDecoder2.decode(new byte[]{}, "") + nativeExpressAds.get(i).getABNativeExpressView(), true);
                    LogUtils.e(StringDecoder2.decode(new byte[]{}, "") + nativeExpressADView, true);
                    if (nativeExpressAds.get(i).getABNativeExpressView().equals(nativeExpressADView)) {
                        ad = (GdtNativeExpressAd) nativeExpressAds.get(i);
                        break;
                    }
                }
                if (ad == null)
                    LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), true);
                if (ad != null) {
                    ABNativeExpressAdInteractionListener interactionListener = ad.getInteractionListener();
                    if (interactionListener != null) {
                        interactionListener.onADShow(ad);
                    }
                    LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), true);
                }
                //曝光
                reportInfo = new AdReportEntity();
                reportInfo.setAbPlatformId(adSlot.getAbPlatformId());
                reportInfo.setUniqueId(adSlot.getUniqueId());
                reportInfo.setGdtPlacementId(gdtPlacementId);
                reportInfo.setReportType(ReportType.EXPOSURE.getReportType());
                // Attaching the entity to adData before reportVideoPlay lets response() fetch it
                // with getAdSource() when a type-109 reply carries this same AdData. The ad type
                // sent is NATIVE_AD.
                adData.setAdSource(reportInfo);
                statReporter.reportVideoPlay(adSlot.getAbPlatformId(), appId, gdtPlacementId, AdPlatformType.GDT.getPlatformType(), AdType.NATIVE_AD.getAdType(), adData);
            }

            // Uses the same view-equality lookup as exposure. The listener gets a fresh, empty
            // ABAdNativeData, and the click is reported whether or not a wrapper matched.
            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                GdtNativeExpressAd ad = null;
                for (int i = 0; i < nativeExpressAds.size(); i++) {
                    if (nativeExpressAds.get(i).getABNativeExpressView().equals(nativeExpressADView)) {
                        ad = (GdtNativeExpressAd) nativeExpressAds.get(i);
                        break;
                    }
                }
                if (ad != null) {
                    ABNativeExpressAdInteractionListener interactionListener = ad.getInteractionListener();
                    if (interactionListener != null) {
                        interactionListener.onADClicked(ad, new ABAdNativeData());
                    }
                }
                // Clicks go two ways: a click event through the adapter's AdReporter, then a CLICK
                // entity through reportAction.
                adReporter.reportClickEvent(adSlot.getAbPlatformId(), appId, gdtPlacementId,
                        AdPlatformType.GDT.getPlatformType(),
                        AdType.NATIVE_AD.getAdType(),
                        adData);
                reportInfo = new AdReportEntity();
                reportInfo.setAbPlatformId(adSlot.getAbPlatformId());
                reportInfo.setUniqueId(adSlot.getUniqueId());
                reportInfo.setGdtPlacementId(gdtPlacementId);
                reportInfo.setReportType(ReportType.CLICK.getReportType());
                reportAction(reportInfo, adData);
            }

            // Removes the matching wrapper from tracking before notifying its listener, so later
            // callbacks for that view find nothing. This is the only place the tracking list
            // shrinks.
            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                GdtNativeExpressAd ad = null;
                for (int i = 0; i < nativeExpressAds.size(); i++) {
                    if (nativeExpressAds.get(i).getABNativeExpressView().equals(nativeExpressADView)) {
                        ad = (GdtNativeExpressAd) nativeExpressAds.get(i);
                        break;
                    }
                }
                if (ad != null) {
                    nativeExpressAds.remove(ad);
                    ABNativeExpressAdInteractionListener interactionListener = ad.getInteractionListener();
                    if (interactionListener != null) {
                        interactionListener.onADClosed(ad);
                    }
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
            }
        });
        // Issues the request for the slot's needed count. Results arrive in onADLoaded or onNoAD
        // above.
        nativeExpressAd.loadAD(adSlot.getNeedCount());

    }

    /**
     * Linkage ads are not offered here. The listener gets the generic error code and message at
     * once, and no SDK call is made.
     */
    @Override
    public void loadLinkageAd(List<String> list, final ABAdSlot adSlot, final AdData adData, final NativeAdUnitListener abNativeListener) {
        abNativeListener.onAdLoadFailedWithInfo(AdErrorCodes.ERROR_CODE, AdErrorCodes.ERROR_MESSAGE, adData);
    }

    /**
     * Loads a splash ad without showing it. Requires an Activity context, fetches only, and hands
     * the GdtSplashAd wrapper to the listener in onADLoaded. Showing is left to the wrapper, which
     * gets the SDK object and the container through bindSplashAd.
     */
    @Override
    public void loadSplashAd(final ABAdSlot adSlot, final AdData adData, final SplashAdUnitListener listener) {
        // This local shadows the adapter's context field; the Activity check and the SDK
        // constructor both use the slot's context.
        Context context = adSlot.getContext();
        if (!(context instanceof Activity)) {
            listener.onAdLoadFailedWithInfo(AdErrorCodes.ERROR_CODE, AdErrorCodes.ERROR_MESSAGE, adData);
            return;
        }
        Map<AdPlatform, String> placementMap = adSlot.getUnionPlacementMap();
        String abPlatformId = adSlot.getAbPlatformId();
        ViewGroup container = adSlot.getContainer();
        // With no container on the slot, a new FrameLayout sized match_parent both ways is created
        // and used as the container.
        if (container == null) {
            container = new FrameLayout(context);
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The container variable may be reassigned above, so a final copy is needed for the
        // anonymous listener. It is the view passed to onAdClicked.
        final ViewGroup finalContainer = container;
        String gdtPlacementId = placementMap.get(AdPlatform.kGDTPlatform);
        this.abPlatformId = abPlatformId;
        this.gdtPlacementId = gdtPlacementId;
        // A second, separate FrameLayout given to the wrapper's constructor, distinct from the
        // container later passed to bindSplashAd.
        FrameLayout adContainer = new FrameLayout(context);
        final GdtSplashAd gdtSplashAd = new GdtSplashAd(adContainer, this.abPlatformId, appId, this.gdtPlacementId, adData);
        // The last constructor argument is the fetch timeout taken from the slot's GDT timeout
        // setting.
        splashAd = new SplashAD((Activity) context, gdtPlacementId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                ABSplashInteractionListener interactionListener = gdtSplashAd.getInteractionListener();
                if (interactionListener != null) {
                    LogUtils.w(StringDecoder2.decode(new byte[]{}, ""),
                            StringDecoder2.decode(new byte[]{}, ""),
                            true);
                    interactionListener.onAdDismiss();
                }
            }

            // Failure is passed on with the SDK's own code and message and is not logged here.
            @Override
            public void onNoAD(AdError adError) {
                listener.onAdLoadFailedWithInfo(adError.getErrorCode(), adError.getErrorMsg(), adData);
            }

            @Override
            public void onADPresent() {
                LogUtils.e(StringDecoder2.decode(new byte[]{}, ""),
                        StringDecoder2.decode(new byte[]{}, ""),
                        true);
                if (gdtSplashAd.getInteractionListener() != null) {
                    gdtSplashAd.getInteractionListener().onAdShow();
                }
            }

            @Override
            public void onADClicked() {
                ABSplashInteractionListener interactionListener = gdtSplashAd.getInteractionListener();
                if (interactionListener != null) {
                    LogUtils.w(StringDecoder2.decode(new byte[]{}, ""),
                            StringDecoder2.decode(new byte[]{}, ""),
                            true);
                    interactionListener.onAdClicked(finalContainer, new ABAdNativeData());
                }
                adReporter.reportClickEvent(abPlatformId, appId, gdtPlacementId,
                        AdPlatformType.GDT.getPlatformType(),
                        AdType.SPLASH_AD.getAdType(),
                        adData);
                reportInfo = new AdReportEntity();
                reportInfo.setAbPlatformId(adSlot.getAbPlatformId());
                reportInfo.setUniqueId(adSlot.getUniqueId());
                reportInfo.setGdtPlacementId(gdtPlacementId);
                reportInfo.setReportType(ReportType.CLICK.getReportType());
                reportAction(reportInfo, adData);
            }

            @Override
            public void onADExposure() {
                LogUtils.e(StringDecoder2.decode(new byte[]{}, ""),
                        StringDecoder2.decode(new byte[]{}, ""),
                        true);
                if (gdtSplashAd.getInteractionListener() != null) {
                    gdtSplashAd.getInteractionListener().onAdExposure();
                }
                reportInfo = new AdReportEntity();
                reportInfo.setAbPlatformId(adSlot.getAbPlatformId());
                reportInfo.setUniqueId(adSlot.getUniqueId());
                reportInfo.setGdtPlacementId(gdtPlacementId);
                reportInfo.setReportType(ReportType.EXPOSURE.getReportType());
                adData.setAdSource(reportInfo);
                statReporter.reportVideoPlay(abPlatformId, appId, gdtPlacementId, AdPlatformType.GDT.getPlatformType(), AdType.SPLASH_AD.getAdType(), adData);
            }

            // Success means the ad is fetched; the long argument is ignored and the wrapper is
            // delivered.
            @Override
            public void onADLoaded(long l) {
                LogUtils.e(StringDecoder2.decode(new byte[]{}, ""),
                        StringDecoder2.decode(new byte[]{}, ""),
                        true);
                listener.onAdLoadSucceededWithInfo(gdtSplashAd, adData);
            }

            @Override
            public void onADTick(long l) {
            }
        }, adSlot.getGDTTimeout());
        // Fetch starts before the wrapper is bound. The listener callbacks reach the wrapper
        // through the captured gdtSplashAd reference, not through the binding.
        splashAd.fetchAdOnly();
        gdtSplashAd.bindSplashAd(splashAd, container);
    }


    /**
     * Loads a banner into the slot's container. Requires an Activity context, replaces any banner
     * this adapter already holds, and delivers the GdtBannerAdapter wrapper when the SDK calls
     * onADReceive.
     */
    @Override
    public void loadBannerAd(ABAdSlot adSlot, final AdData adData, final BannerAdUnitListener listener) {
        LogUtils.w(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, ""), true);
        Context context = adSlot.getContext();
        if (!(context instanceof Activity)) {
            listener.onAdLoadFailedWithInfo(AdErrorCodes.ERROR_CODE, AdErrorCodes.ERROR_MESSAGE, adData);
            return;
        }
        String gdtPlacementId = adSlot.getUnionPlacementMap().get(AdPlatform.kGDTPlatform);
        final ViewGroup container = adSlot.getContainer();
        this.abPlatformId = adSlot.getAbPlatformId();
        this.gdtPlacementId = gdtPlacementId;
        // Only one banner view is kept per adapter. The previous one is removed from this call's
        // container and destroyed before the new one is created.
        if (bannerView != null) {
            container.removeView(bannerView);
            bannerView.destroy();
        }
        final GdtBannerAdapter bannerAdapter = new GdtBannerAdapter(abPlatformId, appId, gdtPlacementId, adData);

        bannerView = new UnifiedBannerView((Activity) context, gdtPlacementId, new UnifiedBannerADListener() {


            @Override
            public void onNoAD(AdError adError) {
                LogUtils.w(StringDecoder2.decode(new byte[]{}, ""),
                        StringDecoder2.decode(new byte[]{}, ""),
                        true);
                listener.onAdLoadFailedWithInfo(adError.getErrorCode(), adError.getErrorMsg(), adData);
            }

            @Override
            public void onADReceive() {
                listener.onAdLoadSucceededWithInfo(bannerAdapter, adData);
            }

            // Exposure tells the wrapper's listener with the container and the web interact type,
            // then reports an exposure entity under BANNER_AD.
            @Override
            public void onADExposure() {
                if (bannerAdapter.getInteractionListener() != null) {
                    bannerAdapter.getInteractionListener().onAdShow(container, AdInteractType.kWeb);
                }
                reportInfo = new AdReportEntity();
                reportInfo.setAbPlatformId(adSlot.getAbPlatformId());
                reportInfo.setUniqueId(adSlot.getUniqueId());
                reportInfo.setGdtPlacementId(gdtPlacementId);
                reportInfo.setReportType(ReportType.EXPOSURE.getReportType());
                adData.setAdSource(reportInfo);
                statReporter.reportVideoPlay(adSlot.getAbPlatformId(), appId, gdtPlacementId, AdPlatformType.GDT.getPlatformType(), AdType.BANNER_AD.getAdType(), adData);
            }

            // After notifying the wrapper's listener, the close also marks the shared destroy flag
            // through bannerDestroyListener, when one was given.
            @Override
            public void onADClosed() {
                if (bannerAdapter.getInteractionListener() != null) {
                    bannerAdapter.getInteractionListener().onClose();
                }
                LogUtils.w(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, ""), true);
                if (bannerDestroyListener != null) {
                    bannerDestroyListener.setIsDestroy(true);
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADCloseOverlay() {

            }

            @Override
            public void onADClicked() {
                if (bannerAdapter.getInteractionListener() != null) {
                    bannerAdapter.getInteractionListener().onAdClicked(container, AdInteractType.kWeb, new ABAdNativeData());
                }
                adReporter.reportClickEvent(adSlot.getAbPlatformId(), appId, gdtPlacementId,
                        AdPlatformType.GDT.getPlatformType(),
                        AdType.BANNER_AD.getAdType(),
                        adData);
                reportInfo = new AdReportEntity();
                reportInfo.setAbPlatformId(adSlot.getAbPlatformId());
                reportInfo.setUniqueId(adSlot.getUniqueId());
                reportInfo.setGdtPlacementId(gdtPlacementId);
                reportInfo.setReportType(ReportType.CLICK.getReportType());
                reportAction(reportInfo, adData);
            }

        });
        // The slot's width and height are copied into an ABAdSize so the wrapper can size the view
        // when binding it.
        ABAdSize adSize = new ABAdSize();
        adSize.setWidth(adSlot.getWidth());
        adSize.setHeight(adSlot.getHeight());
        // The wrapper is bound to the view, container and Activity before loadAD, so it already
        // holds them when onADReceive delivers it.
        bannerAdapter.bindView(bannerView, container, (Activity) context, adSize);
        bannerView.loadAD();
        //设置是否轮播广告
        bannerView.setRefresh(0);
    }

    /**
     * Destroys the current banner but leaves the field set and the view in its container. A later
     * loadBannerAd therefore still removes and destroys this same view.
     */
    @Override
    public void destroyBannerAd() {
        if (bannerView != null) {
            bannerView.destroy();
        }
    }


    /**
     * Loads an interstitial. Requires an Activity context and a container, and gives the wrapper
     * the SDK object before loadAD so the wrapper delivered in onADReceive can already show it.
     */
    @Override
    public void loadInterstitialAd(ABAdSlot adSlot, final AdData adData, final InterstitialAdUnitListener listener) {
        //获取activity上下文
        Context context = adSlot.getContext();
        if (!(context instanceof Activity)) {
            listener.onAdLoadFailedWithInfo(AdErrorCodes.ERROR_CODE, AdErrorCodes.ERROR_MESSAGE, adData);
            return;
        }
        final ViewGroup container = adSlot.getContainer();
        // The container is required because the exposure and click callbacks pass it to the
        // interaction listener.
        if (container == null) {
            listener.onAdLoadFailedWithInfo(AdErrorCodes.ERROR_CODE, AdErrorCodes.ERROR_MESSAGE, adData);
            return;
        }
        String gdtPlacementId = adSlot.getUnionPlacementMap().get(AdPlatform.kGDTPlatform);
        abPlatformId = adSlot.getAbPlatformId();
        this.gdtPlacementId = gdtPlacementId;
        final GdtInterstitialAd gdtInterstitialAd = new GdtInterstitialAd(abPlatformId, appId, gdtPlacementId, adData);
        UnifiedInterstitialADListener interstitialADListener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtils.w(StringDecoder2.decode(new byte[]{}, ""),
                        StringDecoder2.decode(new byte[]{}, ""),
                        true);
                listener.onAdLoadSucceededWithInfo(gdtInterstitialAd, adData);
            }

            @Override
            public void onVideoCached() {
                LogUtils.w(StringDecoder2.decode(new byte[]{}, ""),
                        StringDecoder2.decode(new byte[]{}, ""),
                        true);
            }

            // Failure goes to the unit listener first and is logged afterwards.
            @Override
            public void onNoAD(AdError adError) {
                listener.onAdLoadFailedWithInfo(adError.getErrorCode(), adError.getErrorMsg(), adData);
                LogUtils.w(StringDecoder2.decode(new byte[]{}, ""),
                        String.format(StringDecoder2.decode(new byte[]{}, ""), adError.getErrorCode(), adError.getErrorMsg()),
                        true);
            }

            @Override
            public void onADOpened() {
                LogUtils.w(StringDecoder2.decode(new byte[]{}, ""),
                        StringDecoder2.decode(new byte[]{}, ""),
                        true);
            }

            @Override
            public void onADExposure() {
                LogUtils.w(StringDecoder2.decode(new byte[]{}, ""),
                        StringDecoder2.decode(new byte[]{}, ""),
                        true);
                if (gdtInterstitialAd.getInteractionListener() != null) {
                    gdtInterstitialAd.getInteractionListener().onAdShow(container, AdInteractType.kWeb);
                }
                reportInfo = new AdReportEntity();
                reportInfo.setAbPlatformId(adSlot.getAbPlatformId());
                reportInfo.setUniqueId(adSlot.getUniqueId());
                reportInfo.setGdtPlacementId(gdtPlacementId);
                reportInfo.setReportType(ReportType.EXPOSURE.getReportType());
                adData.setAdSource(reportInfo);
                statReporter.reportVideoPlay(adSlot.getAbPlatformId(), appId, gdtPlacementId, AdPlatformType.GDT.getPlatformType(), AdType.INTERSTITIAL.getAdType(), adData);
            }

            @Override
            public void onADClicked() {
                if (gdtInterstitialAd.getInteractionListener() != null) {
                    gdtInterstitialAd.getInteractionListener().onAdClicked(container, AdInteractType.kWeb, new ABAdNativeData());
                }
                adReporter.reportClickEvent(adSlot.getAbPlatformId(), appId, gdtPlacementId,
                        AdPlatformType.GDT.getPlatformType(),
                        AdType.INTERSTITIAL.getAdType(),
                        adData);
                reportInfo = new AdReportEntity();
                reportInfo.setAbPlatformId(adSlot.getAbPlatformId());
                reportInfo.setUniqueId(adSlot.getUniqueId());
                reportInfo.setGdtPlacementId(gdtPlacementId);
                reportInfo.setReportType(ReportType.CLICK.getReportType());
                reportAction(reportInfo, adData);
            }

            @Override
            public void onADLeftApplication() {

            }

            // Close is only forwarded to the interaction listener and is not reported.
            @Override
            public void onADClosed() {
                if (gdtInterstitialAd.getInteractionListener() != null) {
                    gdtInterstitialAd.getInteractionListener().onAdClose();
                }
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        };
        // Assigns the shared interstitialAd field, which loadFullScreenVideoAd also assigns, so
        // the field holds whichever of the two was loaded last.
        interstitialAd = new UnifiedInterstitialAD((Activity) context, gdtPlacementId, interstitialADListener);
        gdtInterstitialAd.setInterstitialAd(interstitialAd);
        interstitialAd.loadAD();
    }

    /**
     * Destroys whatever the shared interstitialAd field holds, which may be a full-screen video
     * rather than an interstitial if that loaded last.
     */
    @Override
    public void destroyInterstitialAd() {
        LogUtils.w(StringDecoder2.decode(new byte[]{}, ""),
                StringDecoder2.decode(new byte[]{}, ""),
                true);
        if (interstitialAd != null) {
            LogUtils.w(StringDecoder2.decode(new byte[]{}, ""),
                    StringDecoder2.decode(new byte[]{}, ""),
                    true);
            interstitialAd.destroy();
        }
    }

    /**
     * Loads a reward video. Requires an Activity context and reward info, and attaches server-side
     * verification data built from the slot, the AdData and the ids before calling loadAD.
     */
    @Override
    public void loadRewardVideoAd(final ABAdSlot adSlot, final AdData adData, final RewardVideoAdUnitListener listener) {
        Context context = adSlot.getContext();
        if (!(context instanceof Activity)) {
            listener.onAdLoadFailedWithInfo(AdErrorCodes.ERROR_CODE, AdErrorCodes.ERROR_MESSAGE, adData);
            return;
        }
        final ABRewardInfo rewardInfo = adSlot.getRewardInfo();
        if (rewardInfo == null) {
            listener.onAdLoadFailedWithInfo(AdErrorCodes.ERROR_CODE, AdErrorCodes.ERROR_MESSAGE, adData);
            return;
        }
        Map<AdPlatform, String> placementMap = adSlot.getUnionPlacementMap();
        // Kept as final locals so every callback of this load uses this call's ids, even if a
        // later load overwrites the fields.
        final String abPlatformId = adSlot.getAbPlatformId();
        final String gdtPlacementId = placementMap.get(AdPlatform.kGDTPlatform);
        this.abPlatformId = abPlatformId;
        this.gdtPlacementId = gdtPlacementId;
        final GdtRewardVideoAd gdtRewardVideoAd = new GdtRewardVideoAd(this.abPlatformId, appId, this.gdtPlacementId, (Activity) context, adSlot, adData);
        RewardVideoADListener rewardVideoADListener = new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                listener.onAdLoadSucceededWithInfo(gdtRewardVideoAd, adData);
            }

            @Override
            public void onVideoCached() {
                listener.onAdRewardVideoCached();
            }

            @Override
            public void onADShow() {
            }

            // The exposure entity also carries the slot's reward info. It is attached to adData
            // for response() and sent via reportVideoPlay under REWARD_VIDEO_AD.
            @Override
            public void onADExpose() {
                if (gdtRewardVideoAd.getInteractionListener() != null) {
                    gdtRewardVideoAd.getInteractionListener().onAdShow();
                }
                reportInfo = new AdReportEntity();
                reportInfo.setAbPlatformId(abPlatformId);
                reportInfo.setUniqueId(adSlot.getUniqueId());
                reportInfo.setGdtPlacementId(gdtPlacementId);
                reportInfo.setRewardInfo(rewardInfo);
                reportInfo.setReportType(ReportType.EXPOSURE.getReportType());
                adData.setAdSource(reportInfo);
                statReporter.reportVideoPlay(abPlatformId, appId, gdtPlacementId, AdPlatformType.GDT.getPlatformType(), AdType.REWARD_VIDEO_AD.getAdType(), adData);
            }

            // The reward is handled only when an interaction listener is set. A value from the
            // SDK's map becomes the reward info's trans id, the listener is told the reward is
            // verified, and a REWARD entity carrying another map value is reported.
            @Override
            public void onReward(Map<String, Object> map) {
                if (gdtRewardVideoAd.getInteractionListener() != null) {
                    //上报bi数据
                    rewardInfo.setTransId(map.get(StringDecoder2.decode(new byte[]{}, "")));
                    gdtRewardVideoAd.getInteractionListener().onRewardVerify(true, rewardInfo);
                    reportInfo = new AdReportEntity();
                    reportInfo.setAbPlatformId(abPlatformId);
                    reportInfo.setUniqueId(adSlot.getUniqueId());
                    reportInfo.setGdtPlacementId(gdtPlacementId);
                    reportInfo.setRewardInfo(rewardInfo);
                    reportInfo.setReportType(ReportType.REWARD.getReportType());
                    reportInfo.setRewardData(map.get(StringDecoder2.decode(new byte[]{}, "")));
                    reportAction(reportInfo, adData);
                }
            }

            // The listener is notified only when present, but the click is reported in both ways
            // every time.
            @Override
            public void onADClick() {
                if (gdtRewardVideoAd.getInteractionListener() != null) {
                    gdtRewardVideoAd.getInteractionListener().onAdClick(new ABAdNativeData());
                }
                adReporter.reportClickEvent(abPlatformId, appId, gdtPlacementId,
                        AdPlatformType.GDT.getPlatformType(),
                        AdType.REWARD_VIDEO_AD.getAdType(),
                        adData);
                reportInfo = new AdReportEntity();
                reportInfo.setAbPlatformId(abPlatformId);
                reportInfo.setUniqueId(adSlot.getUniqueId());
                reportInfo.setGdtPlacementId(gdtPlacementId);
                reportInfo.setRewardInfo(rewardInfo);
                reportInfo.setReportType(ReportType.CLICK.getReportType());
                reportAction(reportInfo, adData);
            }

            // Completion is both forwarded and reported only when an interaction listener is set.
            @Override
            public void onVideoComplete() {
                if (gdtRewardVideoAd.getInteractionListener() != null) {
                    gdtRewardVideoAd.getInteractionListener().onVideoComplete();
                    reportInfo = new AdReportEntity();
                    reportInfo.setAbPlatformId(abPlatformId);
                    reportInfo.setUniqueId(adSlot.getUniqueId());
                    reportInfo.setGdtPlacementId(gdtPlacementId);
                    reportInfo.setRewardInfo(rewardInfo);
                    reportInfo.setReportType(ReportType.VIDEO_COMPLETE.getReportType());
                    reportAction(reportInfo, adData);
                }
            }

            @Override
            public void onADClose() {
                if (gdtRewardVideoAd.getInteractionListener() != null) {
                    gdtRewardVideoAd.getInteractionListener().onAdClose();
                }
            }

            // Every SDK error goes through the unit listener's load-failure path and, when a
            // listener is set, the interaction listener's onVideoError as well.
            @Override
            public void onError(AdError adError) {
                listener.onAdLoadFailedWithInfo(adError.getErrorCode(), adError.getErrorMsg(), adData);
                LogUtils.w(StringDecoder2.decode(new byte[]{}, ""),
                        String.format(StringDecoder2.decode(new byte[]{}, ""), adError.getErrorCode(), adError.getErrorMsg()),
                        true);
                if (gdtRewardVideoAd.getInteractionListener() != null) {
                    gdtRewardVideoAd.getInteractionListener().onVideoError(adError.getErrorCode(), adError.getErrorMsg());
                }
            }

        };
        Gson gson = new GsonBuilder().create();
        String transId = null, reqParams = null;
        // The verification user id is the slot's unique id when present, otherwise the reward user
        // id. For example, uniqueId "u1" gives "u1", and a null uniqueId with reward user id "42"
        // gives "42".
        if (adSlot.getUniqueId() != null) {
            transId = adSlot.getUniqueId();
        } else {
            transId = rewardInfo.getRewardUserId();
        }
        // The slot's JSON parameter is used as is when present; otherwise the whole reward info
        // object is serialized with Gson.
        if (adSlot.getJsonParam() != null) {
            reqParams = adSlot.getJsonParam();
        } else {
            reqParams = gson.toJson(rewardInfo);
        }
        // Six entries are collected (placement id, request id, platform id, app id, GDT placement
        // id and request params) and serialized into the custom data the SDK passes through for
        // server verification.
        Map<String, String> reco = new HashMap<>();
        reco.put(StringDecoder2.decode(new byte[]{}, ""), adData.getPlacementId());
        reco.put(StringDecoder2.decode(new byte[]{}, ""), adData.getRequestId());
        reco.put(StringDecoder2.decode(new byte[]{}, ""), abPlatformId);
        reco.put(StringDecoder2.decode(new byte[]{}, ""), appId);
        reco.put(StringDecoder2.decode(new byte[]{}, ""), gdtPlacementId);
        reco.put(StringDecoder2.decode(new byte[]{}, ""), reqParams);
        String reqData = gson.toJson(reco);
        LogUtils.e(StringDecoder2.decode(new byte[]{}, "") + reqData, true);
        // Built with the slot's Activity context, not the adapter's context field.
        rewardVideoAd = new RewardVideoAD(context, this.gdtPlacementId, rewardVideoADListener);
        ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                .setCustomData(reqData) // 服务器验证的自定义透传参数
                .setUserId(transId) // 服务器验证用户的 userId
                .build();
        // Verification options must be set before loadAD. The wrapper receives the SDK object only
        // after loadAD has been called.
        rewardVideoAd.setServerSideVerificationOptions(options);
        rewardVideoAd.loadAD();
        gdtRewardVideoAd.setRewardVideoAd(rewardVideoAd);
    }

    /**
     * Loads draw video ads through the self-rendered native API. Uses the adapter's context field
     * with no Activity check, and wraps every returned item with the slot's size.
     */
    @Override
    public void loadDrawExpressAd(final ABAdSlot adSlot, final AdData adData, final DrawExpressVideoUnitListener listener) {
        Map<AdPlatform, String> placementMap = adSlot.getUnionPlacementMap();
        String abPlatformId = adSlot.getAbPlatformId();
        int need = adSlot.getNeedCount();
        // Built once per call and captured by the callback, so every draw wrapper from this load
        // shares the slot's width and height.
        ABAdSize size = new ABAdSize(adSlot.getWidth(), adSlot.getHeight());
        final String gdtPlacementId = placementMap.get(AdPlatform.kGDTPlatform);
        this.abPlatformId = abPlatformId;
        this.gdtPlacementId = gdtPlacementId;
        nativeUnifiedAd = new NativeUnifiedAD(context, gdtPlacementId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                listener.onAdLoadSucceededWithInfo(wrapDrawExpressAds(list, size, adSlot, adData), adData);
            }

            @Override
            public void onNoAD(AdError adError) {
                listener.onAdLoadFailedWithInfo(adError.getErrorCode(), adError.getErrorMsg(), adData);
            }
        });
        nativeUnifiedAd.loadData(need);
    }

    /**
     * Audio ads are not offered here. The listener fails at once with the generic code and
     * message.
     */
    @Override
    public void loadAudioAd(ABAdSlot adSlot, AdData adData, AudioAdUnitListener listener) {
        listener.onAdLoadFailedWithInfo(AdErrorCodes.ERROR_CODE, AdErrorCodes.ERROR_MESSAGE, adData);
    }

    /**
     * Loads a full-screen video through the unified interstitial API. Rejects a zero width or
     * height, then a non-Activity context, and forwards the video's complete and error events
     * through a media listener added on receipt.
     */
    @Override
    public void loadFullScreenVideoAd(final ABAdSlot adSlot, final AdData adData, final FullScreenVideoUnitListener listener) {
        Map<AdPlatform, String> placementMap = adSlot.getUnionPlacementMap();
        String abPlatformId = adSlot.getAbPlatformId();
        ABFullScreenInfo fullScreenInfo = new ABFullScreenInfo();
        fullScreenInfo.setOrientation(adSlot.getOrientation());
        fullScreenInfo.setWidth(adSlot.getWidth());
        fullScreenInfo.setHeight(adSlot.getHeight());
        // The size check runs before any field is assigned, so a rejected request leaves the
        // previous ids in place. For example, width 320 and height 0 fails here with a suffix
        // added to the generic message.
        if (fullScreenInfo.getWidth() == 0.0f || fullScreenInfo.getHeight() == 0.0f) {
            listener.onAdLoadFailedWithInfo(AdErrorCodes.ERROR_CODE, AdErrorCodes.ERROR_MESSAGE + StringDecoder2.decode(new byte[]{}, ""), adData);
            return;
        }
        String gdtPlacementId = placementMap.get(AdPlatform.kGDTPlatform);
        this.abPlatformId = abPlatformId;
        this.gdtPlacementId = gdtPlacementId;
        fullScreenListener = listener;
        Context context = adSlot.getContext();
        // This check runs after the id fields and fullScreenListener are assigned, so a
        // non-Activity context still overwrites them before failing.
        if (!(context instanceof Activity)) {
            listener.onAdLoadFailedWithInfo(AdErrorCodes.ERROR_CODE, AdErrorCodes.ERROR_MESSAGE + StringDecoder2.decode(new byte[]{}, ""), adData);
            return;
        }
        GdtInterstitialFullScreenVideoAd fullScreenAd = new GdtInterstitialFullScreenVideoAd((Activity) adSlot.getContext(), abPlatformId, appId, gdtPlacementId, adData);
        UnifiedInterstitialADListener interstitialADListener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtils.w(StringDecoder2.decode(new byte[]{}, ""),
                        StringDecoder2.decode(new byte[]{}, ""),
                        true);
                listener.onAdLoadSucceededWithInfo(fullScreenAd, adData);
                // The media listener is attached to the shared interstitialAd field as it stands
                // when onADReceive runs. Only video complete and video error are forwarded.
                interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {

                    }

                    @Override
                    public void onVideoLoading() {

                    }

                    @Override
                    public void onVideoReady(long l) {

                    }

                    @Override
                    public void onVideoStart() {

                    }

                    @Override
                    public void onVideoPause() {

                    }

                    @Override
                    public void onVideoComplete() {
                        if (fullScreenAd.getInteractionListener() != null) {
                            fullScreenAd.getInteractionListener().onVideoComplete();
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        if (fullScreenAd.getInteractionListener() != null) {
                            fullScreenAd.getInteractionListener().onVideoError(adError.getErrorCode(), adError.getErrorMsg());
                        }
                    }

                    @Override
                    public void onVideoPageOpen() {

                    }

                    @Override
                    public void onVideoPageClose() {

                    }
                });
            }

            @Override
            public void onVideoCached() {
                LogUtils.w(StringDecoder2.decode(new byte[]{}, ""),
                        StringDecoder2.decode(new byte[]{}, ""),
                        true);
            }

            @Override
            public void onNoAD(AdError adError) {
                listener.onAdLoadFailedWithInfo(adError.getErrorCode(), adError.getErrorMsg(), adData);
                LogUtils.w(StringDecoder2.decode(new byte[]{}, ""),
                        String.format(StringDecoder2.decode(new byte[]{}, ""), adError.getErrorCode(), adError.getErrorMsg()),
                        true);
            }

            @Override
            public void onADOpened() {
                LogUtils.w(StringDecoder2.decode(new byte[]{}, ""),
                        StringDecoder2.decode(new byte[]{}, ""),
                        true);
            }

            @Override
            public void onADExposure() {
                LogUtils.w(StringDecoder2.decode(new byte[]{}, ""),
                        StringDecoder2.decode(new byte[]{}, ""),
                        true);
                if (fullScreenAd.getInteractionListener() != null) {
                    fullScreenAd.getInteractionListener().onAdShow();
                }
                reportInfo = new AdReportEntity();
                reportInfo.setAbPlatformId(adSlot.getAbPlatformId());
                reportInfo.setUniqueId(adSlot.getUniqueId());
                reportInfo.setGdtPlacementId(gdtPlacementId);
                reportInfo.setReportType(ReportType.EXPOSURE.getReportType());
                adData.setAdSource(reportInfo);
                statReporter.reportVideoPlay(abPlatformId, appId, gdtPlacementId, AdPlatformType.GDT.getPlatformType(), AdType.FULLSCREEN_VIDEO_AD.getAdType(), adData);
            }

            @Override
            public void onADClicked() {
                if (fullScreenAd.getInteractionListener() != null) {
                    fullScreenAd.getInteractionListener().onAdClick(new ABAdNativeData());
                }
                adReporter.reportClickEvent(abPlatformId, appId, gdtPlacementId,
                        AdPlatformType.GDT.getPlatformType(),
                        AdType.FULLSCREEN_VIDEO_AD.getAdType(),
                        adData);
                reportInfo = new AdReportEntity();
                reportInfo.setAbPlatformId(adSlot.getAbPlatformId());
                reportInfo.setUniqueId(adSlot.getUniqueId());
                reportInfo.setGdtPlacementId(gdtPlacementId);
                reportInfo.setReportType(ReportType.CLICK.getReportType());
                reportAction(reportInfo, adData);
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                if (fullScreenAd.getInteractionListener() != null) {
                    fullScreenAd.getInteractionListener().onAdClose();
                }
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        };

        // Reassigns the same interstitialAd field used by loadInterstitialAd and
        // destroyInterstitialAd.
        interstitialAd = new UnifiedInterstitialAD((Activity) adSlot.getContext(), this.gdtPlacementId, interstitialADListener);
        interstitialAd.setVideoPlayPolicy(1);
        // Autoplay with sound on, and the autoplay policy set to the SDK's WIFI option.
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayMuted(false)
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .build();
        interstitialAd.setVideoOption(option);
        fullScreenAd.setInterstitialAd(interstitialAd);
        // Uses the full-screen load call rather than loadAD, so the unit is requested as a
        // full-screen video.
        interstitialAd.loadFullScreenAD();
    }

    @Override
    public AdPlatformType getPlatform() {
        return AdPlatformType.GDT;
    }

    @Override
    public String getAppId() {
        return appId;
    }


    /**
     * Completes an entity with the app id and the platform type as a string before sending it. The
     * reporter is fetched from GdtManager on every call rather than taken from the adReporter
     * field.
     */
    private void reportAction(AdReportEntity reportInfo, AdData adData) {
        reportInfo.setAppId(appId);
        reportInfo.setPlatformType(AdPlatformType.GDT.getPlatformType() + "");
        GdtManager.getInstance().getAdReporter().reportRewardData(reportInfo, adData);
    }


    /**
     * Acts only on type 109 with an AdData payload. It reports the entity that an exposure handler
     * stored with setAdSource, and ignores every other type or payload.
     */
    @Override
    public void response(int type, Object reqParams, String message, Object respData) {
        if (109 == type && respData instanceof AdData) {
            AdData adData = (AdData) respData;
            reportAction(adData.getAdSource(), adData);
            LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), true);
        }
    }

    /**
     * Failures are only logged with type and message; the code and exception are dropped and
     * nothing is retried.
     */
    @Override
    public void fail(int type, String message, int code, Object reqParams, Exception e) {
        LogUtils.e(type + StringDecoder2.decode(new byte[]{}, "") + message, true);
    }
}
