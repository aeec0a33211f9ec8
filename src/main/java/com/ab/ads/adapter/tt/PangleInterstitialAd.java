/*
 * Wraps an already loaded full-screen video ad from the ad SDK so that it can be used through the
 * app's common interstitial ad interface, and reports its lifecycle events. The constructor fills
 * one report entity with the slot identifiers, and every exposure and click event reuses it by
 * changing its report type. setInteractionListener connects the SDK's callbacks to the caller's
 * listener and sends the reports. showView plays the ad on the stored context and marks the
 * instance as used up. The facade that sends exposure reports is created with this object as its
 * callback, so its results come back through response and fail.
 */
package com.ab.ads.adapter.tt;

import android.app.Activity;
import android.content.Context;

import com.ab.ads.AdRequestFacade;
import com.ab.ads.adapter.AdAdapterBase;
import com.ab.ads.abadinterface.ABInterstitialAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABInterstitialInteractionListener;
import com.ab.ads.net.callback.AdCallback;
import com.ab.ads.entity.AdData;
import com.ab.ads.entity.AdReportEntity;
import com.ab.ads.entity.ReportType;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constant.AdType;
import com.ab.ads.tt.TTAdManager;
import com.JsonAccessor;
import com.bellalor.commonlib.utils.LogUtils;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * Acts as its own AdCallback, so the AdRequestFacade created in the constructor delivers request
 * results to response and fail below.
 */
public class PangleInterstitialAd extends AdAdapterBase implements ABInterstitialAd, AdCallback {

    private TTFullScreenVideoAd fullScreenAd;
    /**
     * Set by showView and read by isAdValid, so an instance is valid only until its first show
     * attempt.
     */
    private boolean shown = false;
    private boolean rendered = false;
    private Context context;
    private AdData adInfo;

    private String appId;
    private String slotId;
    private String placementId;
    // 创意存储对象
    private final AdReportEntity reportData;
    /**
     * Sends only the exposure report; clicks go through the reporter obtained from TTAdManager.
     */
    private AdRequestFacade reporter;


    /**
     * adSlot must be non-null because its unique id is read here; context must be an Activity by
     * the time showView casts it.
     */
    public PangleInterstitialAd(String appId, String slotId, String placementId, TTFullScreenVideoAd fullScreenAd,
                                Context context, ABAdSlot adSlot, AdData adInfo) {
        this.appId = appId;
        this.slotId = slotId;
        this.placementId = placementId;
        this.fullScreenAd = fullScreenAd;
        this.context = context;
        this.adInfo = adInfo;

        // 初始化创意记录数据
        reportData = new AdReportEntity();
        reportData.setUniqueId(adSlot.getUniqueId());
        reportData.setAppId(appId);
        reportData.setSlotId(slotId);
        reportData.setPlacementId(placementId);
        // The report entity stores the platform type as text, built by adding the int code to an
        // empty string.
        reportData.setPlatformType(AdPlatformType.TT.getPlatformType() + "");

        reporter = new AdRequestFacade(this);
    }

    public TTFullScreenVideoAd getFullScreenAd() {
        return fullScreenAd;
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kTTPlatform;
    }

    @Override
    public String unionPlacementId() {
        return placementId;
    }

    @Override
    public void setInteractionListener(ABInterstitialInteractionListener interactionListener) {
        // Each call installs a new SDK listener, so calling it again redirects later events to the
        // newer interactionListener.
        fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                if (interactionListener != null) {
                    // No view is passed, and the interaction type is whichever AdInteractType
                    // constant is declared first, so reordering that enum changes what listeners
                    // receive.
                    interactionListener.onAdShow(null, AdInteractType.values()[0]);
                }

                // 上报展示数据
                reportData.setReportType(ReportType.EXPOSURE.getReportType());
                adInfo.setReportEntity(reportData);
                reporter.reportVideoPlay(appId, slotId, placementId, AdPlatformType.TT.getPlatformType(), AdType.INTERSTITIAL.getAdType(), adInfo);
            }

            @Override
            public void onAdVideoBarClick() {
                if (interactionListener != null) {
                    interactionListener.onAdClicked(null, AdInteractType.values()[0], new ABAdNativeData());
                }
                // The click request uses the FULLSCREEN_VIDEO_AD type, while the exposure above
                // uses INTERSTITIAL.
                TTAdManager.getInstance().getReporter().reportClick(appId, slotId, placementId,
                        AdPlatformType.TT.getPlatformType(), AdType.FULLSCREEN_VIDEO_AD.getAdType(), adInfo);

                // 上报点击数据
                reportData.setReportType(ReportType.CLICK.getReportType());
                // reportData is changed in place and keeps the CLICK type until the next event
                // overwrites it.
                TTAdManager.getInstance().getReporter().reportEvent(reportData, adInfo);
            }

            @Override
            public void onAdClose() {
                // Called without a null check, so the listener must be non-null when the ad
                // closes.
                interactionListener.onAdClose();
            }

            @Override
            public void onSkippedVideo() {
            }

            @Override
            public void onVideoComplete() {
            }
        });
    }

    @Override
    public boolean isAdValid() {
        return !shown;
    }

    @Override
    public void response(int successCode, Object data, String url, Object requestEntity) {
        if (successCode == 109 && requestEntity instanceof AdData) {
            TTAdManager.getInstance().getReporter().reportEvent(reportData, adInfo);
        }
    }

    @Override
    public void fail(int failCode, String failUrl, int errorCode, Object backupData, Exception exception) {
        // Failures are only logged, as the code, a decoded separator and the failing URL; no
        // listener is told.
        LogUtils.e(failCode + JsonAccessor.decode(new byte[]{}, "") + failUrl,
                true);
    }

    @Override
    public void showView() {
        // Set before the null check, so the instance stops being valid even when no ad object
        // exists.
        shown = true;
        if (fullScreenAd != null)
            fullScreenAd.showFullScreenVideoAd((Activity) context);
        // The inherited reporting helper runs after the show call with copyBaseData's result, even
        // when fullScreenAd was null.
        reportData(TTAdManager.getInstance().getReporter(), adInfo.getBaseInfo().copyBaseData(),
                AdPlatformType.TT.getPlatformType(), unionPlacementId(), slotId);
    }

    @Override
    public String getCreativeUid() {
        // No creative id is tracked, so callers always get null.
        return null;
    }

}
