/*
 * Loads each ad format through the ad SDK, wraps what it returns in the matching adapter object,
 * and hands that object to the caller's unit listener. Each load method looks up the SDK placement
 * id in the slot's union placement map under kBDPlatform, stores it and the slot's abPlatformId in
 * fields, creates the SDK object with a listener, and starts the request. The SDK callbacks pass
 * show, click and close on to the adapter's interaction listener when one is set, and they build
 * AdReportEntity records. Exposures are attached to the AdData and sent through the
 * AdRequestFacade. Clicks, completions and rewards go through reportEvent. The linkage, draw and
 * audio loads fail straight away with NOT_SUPPORT_CODE.
 */
package com.ab.ads.adapter.baidu;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ab.ads.AdErrorCodes;
import com.ab.ads.AdRequestFacade;
import com.ab.ads.bd.BaiduAdManager;
import com.ab.ads.net.callback.AdCallback;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABFactoryPlatformInterface;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.AdPlatform;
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
import com.ab.ads.entity.AdData;
import com.ab.ads.entity.AdReportEntity;
import com.ab.ads.entity.ReportType;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constant.AdType;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.baidu.mobads.sdk.api.AdView;
import com.baidu.mobads.sdk.api.AdViewListener;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.InterstitialAd;
import com.baidu.mobads.sdk.api.InterstitialAdListener;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Adapts the platform SDK's formats to the ABAdInternalFactory listeners and reports exposures and
 * clicks. Each load overwrites placementId and abPlatformId. Most callbacks read these fields when
 * they fire, so their events report the ids of the latest load made on this instance; splash
 * events report the ids of their own load.
 */
public class BaiduAdFactoryAdapter implements ABAdInternalFactory, ABFactoryPlatformInterface, AdCallback {
    /**
     * Context given at construction. Native managers are built with it, and so is the full-screen
     * adapter object. The splash, banner, interstitial, reward and full-screen SDK objects use the
     * slot's own context instead.
     */
    private Context context;
    /**
     * App id passed to every adapter object and to every report that reportEvent sends.
     */
    private String appId;
    private String placementId;
    private String abPlatformId;
    /**
     * Replaced on every native or express load, so only the latest feed request is referenced
     * here.
     */
    private BaiduNativeManager nativeManager;
    /**
     * The banner view currently shown. loadBannerAd removes and destroys it before creating the
     * next one, and destroyBannerAd destroys it.
     */
    private AdView bannerView;
    /**
     * Told that the banner is destroyed when the SDK reports a close. It may be null, and each use
     * checks for that.
     */
    private BannerDestroyInterface destroyCallback;
    private SplashAd splashAd;
    /**
     * Latest SDK interstitial. The delayed load runnables and destroyInterstitialAd read this
     * field when they run, not the value at the time they were scheduled.
     */
    private InterstitialAd interstitialAd;
    private RewardVideoAd rewardVideoAd;
    /**
     * Scratch field shared by all callbacks. Each callback assigns a fresh entity, fills it, and
     * hands it off straight away.
     */
    private AdReportEntity reportEntity;
    /**
     * Read once from shared preferences under APP_ID_S when the adapter is constructed.
     */
    private String sharedAppId;
    /**
     * Sends exposure reports. It is built with this adapter as its AdCallback, so its results come
     * back through response and fail.
     */
    private AdRequestFacade reporter;

    public BaiduAdFactoryAdapter(Context context, String appId, BannerDestroyInterface destroyCallback) {
        this.context = context;
        this.appId = appId;
        this.destroyCallback = destroyCallback;
        // The constructor only stores its arguments and reads preferences. No SDK request starts
        // until one of the load methods is called.
        sharedAppId = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);
        reporter = new AdRequestFacade(this);
    }

    @Override
    public void loadNativeAd(ABAdSlot abAdSlot, AdData data,
                             NativeAdUnitListener listener) {

        // A missing kBDPlatform entry gives a null placement id, which is then passed as-is to the
        // native manager.
        Map<AdPlatform, String> unionPlacementMap = abAdSlot.getUnionPlacementMap();
        String bdPlacementId = unionPlacementMap.get(AdPlatform.kBDPlatform);
        placementId = bdPlacementId;
        abPlatformId = abAdSlot.getAbPlatformId();
        nativeManager = new BaiduNativeManager(context, bdPlacementId);
        // Upper bound on the number of ads passed to the listener. For example, with needCount 3
        // and 5 SDK responses, only the first 3 are wrapped.
        int needCount = abAdSlot.getNeedCount();
        // No extra request parameters are sent for feed ads; the SDK gets null here.
        RequestParameters requestParameters = null;

        BaiduNativeManager.FeedAdListener baiduListener = new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // Trims only when the SDK returned more ads than needed. A null list goes to the
                // else branch, where toNativeAds returns null and the listener receives a null
                // list as a success.
                if (list != null && list.size() > needCount) {
                    // subList is a view over the SDK's list, not a copy. Each element is wrapped
                    // immediately below.
                    List<NativeResponse> subList = list.subList(0, needCount);
                    List<ABNativeAd> abEntities = toNativeAds(subList, abAdSlot, data);
                    listener.onAdLoadSucceededWithInfo(abEntities, data);
                } else {
                    List<ABNativeAd> abEntities = toNativeAds(list, abAdSlot, data);
                    listener.onAdLoadSucceededWithInfo(abEntities, data);
                }
            }

            @Override
            public void onNativeFail(int code, String msg) {
                // onNativeFail and onNoAd both report a load failure, with the SDK's own code and
                // message passed through unchanged.
                listener.onAdLoadFailedWithInfo(code, msg, data);
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onNoAd(int errCode, String msg) {
                listener.onAdLoadFailedWithInfo(errCode, msg, data);
            }
        };
        nativeManager.loadFeedAd(requestParameters, baiduListener);
    }


    /**
     * Wraps each response in a BaiduNativeAd. It reads the abPlatformId and placementId fields
     * when the SDK calls back, not when the load was started. A null input gives a null result; an
     * empty input gives an empty list.
     */
    private List<ABNativeAd> toNativeAds(List<NativeResponse> list, ABAdSlot slot, AdData data) {
        if (list == null) {
            return null;
        }
        List<ABNativeAd> nativeAds = new ArrayList<>();
        for (NativeResponse nativeResponse : list) {
            nativeAds.add(new BaiduNativeAd(context, nativeResponse, abPlatformId, placementId, appId, slot, data));
        }
        return nativeAds;
    }


    /**
     * 请求信息流广告
     */

    @Override
    public void loadNativeExpressAd(ABAdSlot abAdSlot, AdData data, NativeExpressAdUnitListener listener) {
        // Same lookup and field updates as loadNativeAd, but only template responses are kept and
        // the trim is applied afterwards.
        Map<AdPlatform, String> unionPlacementMap = abAdSlot.getUnionPlacementMap();
        String bdPlacementId = unionPlacementMap.get(AdPlatform.kBDPlatform);
        abPlatformId = abAdSlot.getAbPlatformId();
        placementId = bdPlacementId;
        nativeManager = new BaiduNativeManager(context, bdPlacementId);
        RequestParameters requestParameters = null;

        BaiduNativeManager.FeedAdListener baiduListener = new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // Collects only HTML material responses; any other material type from the same
                // feed is dropped.
                List<NativeResponse> subList = new ArrayList<>(); //返回的数据
                if (list != null) {
                    for (int index = 0; index < list.size(); index++) {
                        if (list.get(index).getMaterialType() == NativeResponse.MaterialType.HTML) { //HTML 即模板化广告
                            subList.add(list.get(index));
                        }
                    }
                    // The trim counts only HTML responses. For example, 4 responses with 2 HTML
                    // and needCount 1 yield one ad. Zero HTML responses still count as a success,
                    // with an empty list.
                    if (subList.size() > abAdSlot.getNeedCount()) {
                        List<NativeResponse> dataInSize = subList.subList(0, abAdSlot.getNeedCount());
                        List<ABNativeExpressAd> abEntities = toNativeExpressAds(dataInSize, abAdSlot, data);
                        listener.onAdLoadSucceededWithInfo(abEntities, data);
                    } else {
                        List<ABNativeExpressAd> abEntities = toNativeExpressAds(subList, abAdSlot, data);
                        listener.onAdLoadSucceededWithInfo(abEntities, data);
                    }
                } else {
                    //列表为空
                    listener.onAdLoadFailedWithInfo(AdErrorCodes.SDK_ERROR, AdErrorCodes.SDK_ERROR_MSG, data);
                }
            }

            @Override
            public void onNativeFail(int code, String msg) {
                listener.onAdLoadFailedWithInfo(code, msg, data);
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onNoAd(int errCode, String msg) {
                listener.onAdLoadFailedWithInfo(errCode, msg, data);
            }
        };
        nativeManager.loadFeedAd(requestParameters, baiduListener);

    }

    /**
     * Wraps each template response in a BaiduNativeExpressAd. Like toNativeAds, it reads the id
     * fields at callback time and maps a null input to null.
     */
    private List<ABNativeExpressAd> toNativeExpressAds(List<NativeResponse> list, ABAdSlot slot, AdData data) {
        if (list == null) {
            return null;
        }
        List<ABNativeExpressAd> nativeAds = new ArrayList<>();
        for (NativeResponse ad : list) {
            nativeAds.add(new BaiduNativeExpressAd(ad, abPlatformId, placementId, appId, slot, data));
        }
        return nativeAds;
    }


    /**
     * Linkage ads are not offered by this adapter. Every call fails immediately, and no field is
     * changed.
     */
    @Override
    public void loadLinkageAd(List<String> list, ABAdSlot abAdSlot, AdData data, NativeAdUnitListener listener) {
        //不支持
        listener.onAdLoadFailedWithInfo(AdErrorCodes.NOT_SUPPORT_CODE, AdErrorCodes.NOT_SUPPORT_MSG, data);
    }


    /** 请求启动广告 **/

    @Override
    public void loadSplashAd(ABAdSlot abAdSlot, AdData data, SplashAdUnitListener listener) {
        // Uses the slot's context because the SDK splash needs an Activity. Any other context
        // fails with NOT_SUPPORT_CODE before the id fields are touched.
        Context context = abAdSlot.getContext();
        if (!(context instanceof Activity)) {
            listener.onAdLoadFailedWithInfo(AdErrorCodes.NOT_SUPPORT_CODE, AdErrorCodes.NOT_SUPPORT_MSG, data);
            return;
        }
        Map<AdPlatform, String> unionPlacementMap = abAdSlot.getUnionPlacementMap();
        String abPlatformId = abAdSlot.getAbPlatformId();
        // Full-size layout that the adapter keeps as its splash view. The same layout is passed as
        // the clicked view in onAdClick.
        FrameLayout layout = new FrameLayout(context);
        FrameLayout.LayoutParams layParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layParams);
        String bdPlacementId = unionPlacementMap.get(AdPlatform.kBDPlatform);
        // The local abPlatformId shadows the field. The callbacks below use this local and
        // bdPlacementId, so they report the ids of this load.
        this.abPlatformId = abPlatformId;
        this.placementId = bdPlacementId;
        // The adapter holds the slot's container, which is where the caller shows the splash.
        BaiduSplashAdapter adapterAd = new BaiduSplashAdapter(abAdSlot.getContainer(), bdPlacementId, appId, data);
        adapterAd.setSplashView(layout);
        SplashInteractionListener splashListene = new SplashInteractionListener() {
            @Override
            public void onAdDismissed() {
                // Dismiss and click reach the caller only if an interaction listener has been set
                // on the adapter by the time the SDK fires them.
                ABSplashInteractionListener mListener = adapterAd.getInteractionListener();
                if (mListener != null) {
                    LogUtils.w("BDAdFactoryAdapter", "splashAd onAdDismissed", true);
                    mListener.onAdDismiss();
                }
            }

            @Override
            public void onAdPresent() {
                // Show and exposure are both signalled on presentation. Then an EXPOSURE entity is
                // stored as the AdData's ad source before the facade reports the play, so response
                // can resend it later.
                if (adapterAd.getInteractionListener() != null) {
                    adapterAd.getInteractionListener().onAdShow();
                    adapterAd.getInteractionListener().onAdExposure();
                }
                reportEntity = new AdReportEntity();
                reportEntity.setAbPlatformId(abPlatformId);
                reportEntity.setUniqueId(abAdSlot.getUniqueId());
                reportEntity.setPlacementId(bdPlacementId);
                reportEntity.setReportType(ReportType.EXPOSURE.getReportType());
                data.setAdSource(reportEntity);
                reporter.reportVideoPlay(abPlatformId, appId, bdPlacementId,
                        AdPlatformType.BD.getPlatformType(), AdType.SPLASH_AD.getAdType(), data);
            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onADLoaded() {
                // Success is signalled from the SDK's load callback. The adapter already holds the
                // SDK object by then, because setSplashAd runs right after load().
                listener.onAdLoadSucceededWithInfo(adapterAd, data);
            }

            @Override
            public void onAdFailed(String msg) {
                // The SDK gives only a message on failure, so -1 is used as the code.
                listener.onAdLoadFailedWithInfo(-1, msg, data);
            }

            @Override
            public void onAdClick() {
                ABSplashInteractionListener mListener = adapterAd.getInteractionListener();
                if (mListener != null) {
                    LogUtils.w("BDAdFactoryAdapter", "splashAd onADClicked", true);
                    mListener.onAdClicked(layout, null);
                }

                // A click is recorded twice: once as a CLICK entity through reportEvent, and once
                // through the event reporter's reportClick.
                reportEntity = new AdReportEntity();
                reportEntity.setAbPlatformId(abPlatformId);
                reportEntity.setUniqueId(abAdSlot.getUniqueId());
                reportEntity.setPlacementId(bdPlacementId);
                reportEntity.setReportType(ReportType.CLICK.getReportType());
                reportEvent(reportEntity, data);
                BaiduAdManager.getInstance().getEventReporter().reportClick(abPlatformId,
                        appId, bdPlacementId, AdPlatformType.BD.getPlatformType(), AdType.SPLASH_AD.getAdType(), data);

            }

        };

        // Options passed to the splash request as string extras. The slot's timeout is turned into
        // a string; for example, 3000 becomes "3000".
        RequestParameters.Builder builder = new RequestParameters.Builder();
        builder.addExtra("region_click", "true");
        builder.addExtra("use_dialog_frame", "true");
        builder.addExtra("timeout", "" + abAdSlot.getBDTimeout());
        RequestParameters requestParameters = builder.build();

        // The placementId field was set to bdPlacementId a few lines above, so this uses the same
        // id as the callbacks.
        splashAd = new SplashAd(context, placementId, requestParameters, splashListene);
        splashAd.load();
        // The adapter gets the SDK splash only after load() has been called on it.
        adapterAd.setSplashAd(splashAd);
    }

    @Override
    public void loadBannerAd(ABAdSlot abAdSlot, AdData data, BannerAdUnitListener listener) {
        Map<AdPlatform, String> unionPlacementMap = abAdSlot.getUnionPlacementMap();
        // Banner loads overwrite the shared id fields like the other loads. Their show and click
        // callbacks read those fields when they fire.
        String bdBannerID = unionPlacementMap.get(AdPlatform.kBDPlatform);
        abPlatformId = abAdSlot.getAbPlatformId();
        placementId = bdBannerID;
        ViewGroup container = abAdSlot.getContainer();

        // An earlier banner is taken out of the container and destroyed before its replacement is
        // created, so only one AdView from this adapter stays attached.
        if (bannerView != null) {
            container.removeView(bannerView);
            bannerView.destroy();
        }
        Context context = abAdSlot.getContext();
        bannerView = new AdView(context, bdBannerID);

        // Width and height come from the slot and go to the adapter, which uses them for layout.
        ABAdSize adSize = new ABAdSize();
        adSize.setHeight(abAdSlot.getHeight());
        adSize.setWidth(abAdSlot.getWidth());

        BaiduBannerAd adapterAd = new BaiduBannerAd(bannerView, container, context, adSize, bdBannerID, appId, data);

        bannerView.setListener(new AdViewListener() {
            @Override
            public void onAdReady(AdView adView) {
                // Success is reported once the SDK says the view is ready, with the adapter object
                // that wraps this AdView.
                listener.onAdLoadSucceededWithInfo(adapterAd, data);
                LogUtils.w("TAG", "onAdReady()", true);
            }

            @Override
            public void onAdShow(JSONObject jsonObject) {
                // The interaction listener gets the slot container as the shown view, with web
                // interaction type.
                if (adapterAd.getInteractionListener() != null) {
                    adapterAd.getInteractionListener().onAdShow(container, AdInteractType.kWeb);
                }
                LogUtils.w("TAG", "onAdShow()", true);
                // Exposure entity stored as the AdData's ad source, then reported through the
                // facade. This is the same pattern the splash and video formats use.
                reportEntity = new AdReportEntity();
                reportEntity.setAbPlatformId(abPlatformId);
                reportEntity.setUniqueId(abAdSlot.getUniqueId());
                reportEntity.setPlacementId(placementId);
                reportEntity.setReportType(ReportType.EXPOSURE.getReportType());
                data.setAdSource(reportEntity);
                reporter.reportVideoPlay(abPlatformId, appId, placementId, AdPlatformType.BD.getPlatformType(),
                        AdType.BANNER_AD.getAdType(), data);

            }

            @Override
            public void onAdClick(JSONObject jsonObject) {
                LogUtils.w("TAG", "onAdClick()", true);

                if (adapterAd.getInteractionListener() != null) {
                    adapterAd.getInteractionListener().onAdClicked(container, AdInteractType.kWeb, null);
                }
                // Clicks are reported to the event reporter's reportClick first, and then as a
                // CLICK entity through reportEvent.
                BaiduAdManager.getInstance().getEventReporter().reportClick(abPlatformId, appId, placementId,
                        AdPlatformType.BD.getPlatformType(), AdType.BANNER_AD.getAdType(), data);
                reportEntity = new AdReportEntity();
                reportEntity.setAbPlatformId(abPlatformId);
                reportEntity.setUniqueId(abAdSlot.getUniqueId());
                reportEntity.setPlacementId(placementId);
                reportEntity.setReportType(ReportType.CLICK.getReportType());
                reportEvent(reportEntity, data);
            }

            @Override
            public void onAdFailed(String s) {
                // The SDK message is appended to a fixed prefix, and the code is always SDK_ERROR.
                listener.onAdLoadFailedWithInfo(AdErrorCodes.SDK_ERROR, "百度Banner广告请求失败：" + s, data);
                LogUtils.w("TAG", "onAdFailed()", true);
            }

            @Override
            public void onAdSwitch() {
                LogUtils.w("TAG", "onAdSwitch()", true);
            }

            @Override
            public void onAdClose(JSONObject jsonObject) {
                // A close is passed on to the caller, then the owner is flagged through
                // destroyCallback so it can treat this banner as gone.
                if (adapterAd.getInteractionListener() != null) {
                    adapterAd.getInteractionListener().onClose();
                }
                LogUtils.w("TAG", "onADClosed()", true);
                if (destroyCallback != null) {
                    destroyCallback.setIsDestroy(true);
                }
            }
        });
        // The listener is attached before this call, so callbacks raised once the adapter places
        // the view reach it.
        adapterAd.layoutAdViewSafely();
    }

    /**
     * 销毁banner广告
     */
    @Override
    public void destroyBannerAd() {
        // Only destroys the view. The field keeps the reference, and the view is not removed from
        // its container here.
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    /**
     * 请求插屏广告
     */
    @Override
    public void loadInterstitialAd(final ABAdSlot abAdSlot, AdData data, InterstitialAdUnitListener listener) {
        // Interstitial needs an Activity context and a container. If either is missing, it fails
        // with NOT_SUPPORT_CODE before any field is changed.
        Context context = abAdSlot.getContext();
        if (!(context instanceof Activity)) {
            listener.onAdLoadFailedWithInfo(AdErrorCodes.NOT_SUPPORT_CODE, AdErrorCodes.NOT_SUPPORT_MSG, data);
            return;
        }
        final ViewGroup container = abAdSlot.getContainer();
        if (container == null) {
            listener.onAdLoadFailedWithInfo(AdErrorCodes.NOT_SUPPORT_CODE, AdErrorCodes.NOT_SUPPORT_MSG, data);
            return;
        }

        // The check above ensures the slot context is an Activity, so this cast succeeds.
        final Activity activity = (Activity) context;
        // Ids are stored only after both checks have passed.
        Map<AdPlatform, String> unionPlacementMap = abAdSlot.getUnionPlacementMap();
        String bdPlacementId = unionPlacementMap.get(AdPlatform.kBDPlatform);
        abPlatformId = abAdSlot.getAbPlatformId();
        placementId = bdPlacementId;

        // Adapter built with the Activity, which it needs in order to show the interstitial.
        final BaiduInterstitialAd adapterAd = new BaiduInterstitialAd(activity, bdPlacementId, appId, data);
        // Stored in the field so that the delayed loaders and destroyInterstitialAd can reach it.
        interstitialAd = new InterstitialAd(context, bdPlacementId);
        interstitialAd.setListener(new InterstitialAdListener() {
            @Override
            public void onAdReady() {
                LogUtils.e("print", "百青藤请求成功了,回调了onAdLoadSucceeded", true);
                // Success is reported when the SDK says the ad is ready.
                listener.onAdLoadSucceededWithInfo(adapterAd, data);
            }

            @Override
            public void onAdPresent() {
                // Exposure handling matches the banner: container plus web type to the caller,
                // then an EXPOSURE entity through the facade.
                if (adapterAd.getInteractionListener() != null) {
                    adapterAd.getInteractionListener().onAdShow(container, AdInteractType.kWeb);
                }
                reportEntity = new AdReportEntity();
                reportEntity.setAbPlatformId(abPlatformId);
                reportEntity.setUniqueId(abAdSlot.getUniqueId());
                reportEntity.setPlacementId(placementId);
                reportEntity.setReportType(ReportType.EXPOSURE.getReportType());
                data.setAdSource(reportEntity);
                reporter.reportVideoPlay(abPlatformId, appId, placementId, AdPlatformType.BD.getPlatformType(),
                        AdType.INTERSTITIAL.getAdType(), data);
            }

            @Override
            public void onAdClick(InterstitialAd interstitialAd) {
                if (adapterAd.getInteractionListener() != null) {
                    // Clicks pass an empty ABAdNativeData, because the SDK gives no material
                    // details for interstitials.
                    adapterAd.getInteractionListener().onAdClicked(container, AdInteractType.kWeb, new ABAdNativeData());
                }
                BaiduAdManager.getInstance().getEventReporter().reportClick(abPlatformId, appId, placementId,
                        AdPlatformType.BD.getPlatformType(), AdType.INTERSTITIAL.getAdType(), data);
                reportEntity = new AdReportEntity();
                reportEntity.setAbPlatformId(abPlatformId);
                reportEntity.setUniqueId(abAdSlot.getUniqueId());
                reportEntity.setPlacementId(placementId);
                reportEntity.setReportType(ReportType.CLICK.getReportType());
                reportEvent(reportEntity, data);
            }

            @Override
            public void onAdDismissed() {
                if (adapterAd.getInteractionListener() != null) {
                    // Dismissal from the SDK is passed on as a close.
                    adapterAd.getInteractionListener().onAdClose();
                }
            }

            @Override
            public void onAdFailed(String s) {
                LogUtils.e("print", "百青藤请求失败了,回调了onAdFailed:" + s, true);
                // Failure is reported with SDK_ERROR and the SDK message after a fixed prefix.
                listener.onAdLoadFailedWithInfo(AdErrorCodes.SDK_ERROR, "百青藤请求插屏失败：" + s, data);
            }
        });
        // The adapter gets the SDK object before any load is started.
        adapterAd.setInterstitialAd(interstitialAd);
        // The load is not started here. Three runnables on the decor view try at 1000, 1500 and
        // 2000 ms, and each one calls loadAd only while the ad is not ready, so a later try does
        // nothing once an earlier one has made it ready. If the window or decor view is null,
        // nothing is scheduled.
        if (activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            activity.getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reads the field when it runs, so after a newer interstitial load it acts on
                    // the newer ad.
                    if (interstitialAd != null) {
                        try {
                            if (!interstitialAd.isAdReady()) {
                                interstitialAd.loadAd();
                                LogUtils.e("print", "try load banner 1000", true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 1000);
            activity.getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (interstitialAd != null) {
                        try {
                            if (!interstitialAd.isAdReady()) {
                                interstitialAd.loadAd();
                                LogUtils.e("print", "try load banner 1500", true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 1500);
            activity.getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (interstitialAd != null) {
                        try {
                            if (!interstitialAd.isAdReady()) {
                                interstitialAd.loadAd();
                                LogUtils.e("print", "try load banner 2000", true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 2000);
        }
    }

    /**
     * 销毁插屏广告
     */
    @Override
    public void destroyInterstitialAd() {
        // Destroys the latest interstitial created by loadInterstitialAd. Before the first load,
        // the field is null and nothing happens.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    /**
     * 请求激励视频广告
     */
    @Override
    public void loadRewardVideoAd(ABAdSlot abAdSlot, AdData data, RewardVideoAdUnitListener listener) {
        // Reward video needs an Activity and reward info. Without either, it fails with
        // NOT_SUPPORT_CODE before any field is changed.
        Context context = abAdSlot.getContext();
        if (!(context instanceof Activity)) {
            listener.onAdLoadFailedWithInfo(AdErrorCodes.NOT_SUPPORT_CODE, AdErrorCodes.NOT_SUPPORT_MSG, data);
            return;
        }
        final ABRewardInfo rewardInfo = abAdSlot.getRewardInfo();
        if (rewardInfo == null) {
            listener.onAdLoadFailedWithInfo(AdErrorCodes.NOT_SUPPORT_CODE, AdErrorCodes.NOT_SUPPORT_MSG, data);
            return;
        }

        Map<AdPlatform, String> unionPlacementMap = abAdSlot.getUnionPlacementMap();
        String bdPlacementId = unionPlacementMap.get(AdPlatform.kBDPlatform);
        abPlatformId = abAdSlot.getAbPlatformId();
        placementId = bdPlacementId;
        //设置userId以及额外信息
        Gson gson = new GsonBuilder().create();
        // The user id sent to the SDK is the slot's unique id when present; otherwise it is the
        // reward info's reward user id.
        String userId = "";
        String extra = "";
        if (abAdSlot.getUniqueId() != null) {
            userId = abAdSlot.getUniqueId();
        } else {
            userId = abAdSlot.getRewardInfo().getRewardUserId();
        }
        // The caller's JSON parameter is used as the inner extra when set; otherwise the reward
        // info is serialized with Gson.
        if (abAdSlot.getJsonParam() != null) {
            extra = abAdSlot.getJsonParam();
        } else {
            extra = gson.toJson(abAdSlot.getRewardInfo());
        }
        // The inner extra is wrapped with the request ids. placement_id and union_place_id carry
        // the same SDK placement id, because placementId was set just above. The map is then
        // serialized, so the inner extra ends up as an escaped JSON string inside the outer
        // object.
        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("flow_unique_id", data.getPlacementId());
        infoMap.put("imp_id", data.getRequestId());
        infoMap.put("placement_id", bdPlacementId);
        infoMap.put("union_app_id", appId);
        infoMap.put("union_place_id", placementId);
        infoMap.put("extra", extra);
        extra = gson.toJson(infoMap);


        // The adapter keeps the slot, so it has the reward info available when showing the ad.
        final BaiduRewardVideoAd adapterAd = new BaiduRewardVideoAd((Activity) context, bdPlacementId,
                abAdSlot, appId, data);
        RewardVideoAd.RewardVideoAdListener laListener = new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                // Exposure entity carries the reward info, then is stored on the AdData and
                // reported through the facade.
                if (adapterAd.getInteractionListener() != null) {
                    adapterAd.getInteractionListener().onAdShow();
                }
                reportEntity = new AdReportEntity();
                reportEntity.setAbPlatformId(abPlatformId);
                reportEntity.setUniqueId(abAdSlot.getUniqueId());
                reportEntity.setPlacementId(placementId);
                reportEntity.setReportType(ReportType.EXPOSURE.getReportType());
                reportEntity.setRewardInfo(rewardInfo);
                data.setAdSource(reportEntity);
                reporter.reportVideoPlay(abPlatformId, appId, placementId, AdPlatformType.BD.getPlatformType(),
                        AdType.REWARD_VIDEO_AD.getAdType(), data);
            }

            @Override
            public void onAdClick() {
                if (adapterAd.getInteractionListener() != null) {
                    // Clicks pass an empty ABAdNativeData, and are reported to reportClick and as
                    // a CLICK entity with reward info.
                    adapterAd.getInteractionListener().onAdClick(new ABAdNativeData());
                }
                BaiduAdManager.getInstance().getEventReporter().reportClick(abPlatformId, appId, placementId,
                        AdPlatformType.BD.getPlatformType(), AdType.REWARD_VIDEO_AD.getAdType(), data);
                reportEntity = new AdReportEntity();
                reportEntity.setAbPlatformId(abPlatformId);
                reportEntity.setUniqueId(abAdSlot.getUniqueId());
                reportEntity.setPlacementId(placementId);
                reportEntity.setReportType(ReportType.CLICK.getReportType());
                reportEntity.setRewardInfo(rewardInfo);
                reportEvent(reportEntity, data);
            }

            @Override
            public void onAdClose(float v) {
                // The close progress value is not used; only the close itself is passed on.
                if (adapterAd.getInteractionListener() != null) {
                    adapterAd.getInteractionListener().onAdClose();
                }

            }

            @Override
            public void onAdFailed(String s) {
                listener.onAdLoadFailedWithInfo(AdErrorCodes.SDK_ERROR, s, data);
            }

            // Load success is signalled only when the video has downloaded, followed by the cached
            // notice. The SDK's onAdLoaded does nothing.
            @Override
            public void onVideoDownloadSuccess() {
                listener.onAdLoadSucceededWithInfo(adapterAd, data);
                listener.onAdRewardVideoCached();
            }

            @Override
            public void onVideoDownloadFailed() {
                // A download failure goes to the interaction listener as a video error, not to the
                // load listener. Without an interaction listener, nothing is reported.
                if (adapterAd.getInteractionListener() != null) {
                    adapterAd.getInteractionListener().onVideoError(AdErrorCodes.RV_ERROR_CODE, "百度激励视频=>" + AdErrorCodes.RV_ERROR_MSG);

                }
            }

            @Override
            public void playCompletion() {
                // The VIDEO_COMPLETE report is sent only when an interaction listener is set.
                if (adapterAd.getInteractionListener() != null) {
                    adapterAd.getInteractionListener().onVideoComplete();
                    reportEntity = new AdReportEntity();
                    reportEntity.setAbPlatformId(abPlatformId);
                    reportEntity.setUniqueId(abAdSlot.getUniqueId());
                    reportEntity.setPlacementId(placementId);
                    reportEntity.setReportType(ReportType.VIDEO_COMPLETE.getReportType());
                    reportEntity.setRewardInfo(rewardInfo);
                    reportEvent(reportEntity, data);
                }

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdSkip(float progress) {
            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {
                // Sets the transId on the shared reward info before it is passed on, so both the
                // callback and the REWARD report carry it.
                rewardInfo.setTransId("1");

                if (adapterAd.getInteractionListener() != null) {
                    adapterAd.getInteractionListener().onRewardVerify(rewardVerify, rewardInfo);
                    reportEntity = new AdReportEntity();
                    reportEntity.setAbPlatformId(abPlatformId);
                    reportEntity.setUniqueId(abAdSlot.getUniqueId());
                    reportEntity.setPlacementId(placementId);
                    reportEntity.setReportType(ReportType.REWARD.getReportType());
                    reportEntity.setRewardInfo(rewardInfo);
                    reportEvent(reportEntity, data);
                }

            }

        };
        // setUserId and setExtraInfo are applied to the same SDK object after load() has been
        // called. The adapter then gets that object so it can show the ad.
        rewardVideoAd = new RewardVideoAd(context, bdPlacementId, laListener);
        rewardVideoAd.load();
        rewardVideoAd.setUserId(userId);
        rewardVideoAd.setExtraInfo(extra);
        adapterAd.setRewardVideoAd(rewardVideoAd);
    }

    /**
     * 请求全屏视频广告
     */
    @Override
    public void loadFullScreenVideoAd(ABAdSlot abAdSlot, AdData data, FullScreenVideoUnitListener listener) {
        // Only the Activity check applies here; no reward info is needed.
        Context context = abAdSlot.getContext();
        if (!(context instanceof Activity)) {
            listener.onAdLoadFailedWithInfo(AdErrorCodes.NOT_SUPPORT_CODE, AdErrorCodes.NOT_SUPPORT_MSG, data);
            return;
        }
        Map<AdPlatform, String> unionPlacementMap = abAdSlot.getUnionPlacementMap();
        String bdPlacementId = unionPlacementMap.get(AdPlatform.kBDPlatform);
        abPlatformId = abAdSlot.getAbPlatformId();
        placementId = bdPlacementId;

        // The adapter gets the construction context and the placementId field, which equals
        // bdPlacementId after the two assignments above. The SDK ad itself uses the slot's
        // Activity.
        final BaiduFullScreenVideoAd adapterAd = new BaiduFullScreenVideoAd(this.context, placementId, appId, data);
        FullScreenVideoAd ad = new FullScreenVideoAd(context, bdPlacementId, new FullScreenVideoAd.FullScreenVideoAdListener() {
            @Override
            public void onAdShow() {
                if (adapterAd.getInteractionListener() != null) {
                    adapterAd.getInteractionListener().onAdShow();
                }
                // The exposure entity is stored on the AdData and reported through the facade,
                // like the other video format.
                reportEntity = new AdReportEntity();
                reportEntity.setAbPlatformId(abPlatformId);
                reportEntity.setUniqueId(abAdSlot.getUniqueId());
                reportEntity.setPlacementId(placementId);
                reportEntity.setReportType(ReportType.EXPOSURE.getReportType());
                data.setAdSource(reportEntity);
                reporter.reportVideoPlay(abPlatformId, appId, placementId, AdPlatformType.BD.getPlatformType(),
                        AdType.FULLSCREEN_VIDEO_AD.getAdType(), data);
            }

            @Override
            public void onAdClick() {
                if (adapterAd.getInteractionListener() != null) {
                    // The click goes to the caller with empty native data. It is then reported as
                    // a CLICK entity first and through reportClick second.
                    adapterAd.getInteractionListener().onAdClick(new ABAdNativeData());
                }
                reportEntity = new AdReportEntity();
                reportEntity.setAbPlatformId(abPlatformId);
                reportEntity.setUniqueId(abAdSlot.getUniqueId());
                reportEntity.setPlacementId(placementId);
                reportEntity.setReportType(ReportType.CLICK.getReportType());
                reportEvent(reportEntity, data);
                BaiduAdManager.getInstance().getEventReporter().reportClick(abPlatformId, appId, placementId,
                        AdPlatformType.BD.getPlatformType(), AdType.FULLSCREEN_VIDEO_AD.getAdType(), data);
            }

            @Override
            public void onAdClose(float v) {
                if (adapterAd.getInteractionListener() != null) {
                    adapterAd.getInteractionListener().onAdClose();
                }

            }

            @Override
            public void onAdFailed(String s) {
                // Failure uses code -1. Concatenating with "" turns a null SDK message into the
                // text "null".
                listener.onAdLoadFailedWithInfo(-1, s + "", data);

            }

            @Override
            public void onVideoDownloadSuccess() {

                // Success is signalled only once the video has downloaded; onAdLoaded does
                // nothing.
                listener.onAdLoadSucceededWithInfo(adapterAd, data);
            }

            @Override
            public void onVideoDownloadFailed() {
                if (adapterAd.getInteractionListener() != null) {
                    // A download failure is a video error with code -1 on the interaction
                    // listener, and is dropped if no listener is set.
                    adapterAd.getInteractionListener().onVideoError(-1, "bd视频下载失败");
                }
            }

            @Override
            public void playCompletion() {
                // Completion is passed on without any report entity, unlike reward video.
                if (adapterAd.getInteractionListener() != null) {
                    adapterAd.getInteractionListener().onVideoComplete();
                }


            }

            @Override
            public void onAdSkip(float v) {

                // A skip is passed on as onSkippedVideo, and the progress value is not used.
                if (adapterAd.getInteractionListener() != null) {
                    adapterAd.getInteractionListener().onSkippedVideo();
                }
            }

            @Override
            public void onAdLoaded() {

            }

        }, true);

        // load() starts the request, then the adapter gets the SDK object for showing.
        ad.load();
        adapterAd.setFullScreenVideoAd(ad);
    }

    /**
     * Draw express ads are not offered by this adapter, so each call fails at once.
     */
    @Override
    public void loadDrawExpressAd(ABAdSlot abAdSlot, AdData data, DrawExpressVideoUnitListener listener) {
        //不支持
        listener.onAdLoadFailedWithInfo(AdErrorCodes.NOT_SUPPORT_CODE, AdErrorCodes.NOT_SUPPORT_MSG, data);
    }

    /**
     * Audio ads are not offered by this adapter, so each call fails at once.
     */
    @Override
    public void loadAudioAd(ABAdSlot abAdSlot, AdData data, AudioAdUnitListener listener) {
        //不支持
        listener.onAdLoadFailedWithInfo(AdErrorCodes.NOT_SUPPORT_CODE, AdErrorCodes.NOT_SUPPORT_MSG, data);

    }

    @Override
    public AdPlatformType getPlatform() {
        // Identifies this adapter as the BD platform to whoever routes requests to it.
        return AdPlatformType.BD;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    /**
     * Completes an entity that a callback has partly filled, by adding the app id and the platform
     * type as a string. It then sends the entity with its AdData to the manager's event reporter.
     */
    private void reportEvent(AdReportEntity entity, AdData data) {
        entity.setAppId(appId);
        entity.setPlatformType(AdPlatformType.BD.getPlatformType() + "");
        BaiduAdManager.getInstance().getEventReporter().reportEvent(entity, data);
    }


    /**
     * Only the action-109 case does anything. It resends the ad source stored on that AdData,
     * which the exposure callbacks here set through setAdSource, by way of reportEvent. Other
     * actions, and payloads that are not AdData, are ignored.
     */
    @Override
    public void response(int action, Object data, String msg, Object data2) {
        // 109：需要补报的事件
        if (action == 109 && (data2 instanceof AdData)) {
            AdData adData = (AdData) data2;
            reportEvent(adData.getAdSource(), adData);
        }
    }

    @Override
    public void fail(int action, String msg, int errCode, Object adEntity, Exception t) {
        // Only logs the action and message. The error code, entity and exception are not used.
        LogUtils.e(action + "：上报百青藤曝光失败，错误信息：" + msg, true);
    }



}
