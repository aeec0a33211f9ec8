/*
 * Wraps a KsRewardVideoAd behind the ABRewardVideoAd interface. The constructor builds one report
 * entity carrying the reward info, slot, source, placement, unique id and KS platform type.
 * setInteractionListener installs the SDK listener that turns play start, play end, click, reward,
 * error and dismiss into caller callbacks and report events. showRewardVideoAd shows the ad in the
 * stored activity and sets the flags that hasShown and isAdValid read.
 */
package com.ab.ads.adapter;

import android.app.Activity;

import com.ab.ads.AdRequestFacade;
import com.ab.ads.abadinterface.ABRewardVideoAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABRewardVideoInteractionListener;
import com.ab.ads.net.callback.AdCallback;
import com.ab.ads.entity.AdData;
import com.ab.ads.entity.AdReportEntity;
import com.ab.ads.entity.ReportType;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constant.AdType;
import com.ab.ads.ks.KsAdManager;
import com.StringDecoder;
import com.bellalor.commonlib.utils.LogUtils;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;

public class KsRewardVideoAdAdapter extends AdAdapterBase implements ABRewardVideoAd, AdCallback {
    static private String TAG = StringDecoder.decode(new byte[]{}, "");
    private Activity activity;

    private String slotId;
    private String sourceId;
    private String placementId;

    /**
     * adSlot must be non-null here. rewardInfo is kept and also handed to reportEntity;
     * showRewardVideoAd and onRewardVerify read it without a null check.
     */
    public KsRewardVideoAdAdapter(KsRewardVideoAd ksRewardVideoAd, String slotId, String sourceId, String placementId, ABRewardInfo rewardInfo,Activity activity, ABAdSlot adSlot, AdData adRequest) {
        this.slotId=slotId;
        this.sourceId=sourceId;
        this.placementId=placementId;
        this.activity = activity;
        this.ksRewardVideoAd = ksRewardVideoAd;
        this.rewardInfo = rewardInfo;
        this.adRequest=adRequest;
        reportEntity = new AdReportEntity();
        reportEntity.setRewardInfo(rewardInfo);
        reportEntity.setSlotId(slotId);
        reportEntity.setSourceId(sourceId);
        reportEntity.setPlacementId(placementId);
        reportEntity.setUniqueId(adSlot.getUniqueId());
        reportEntity.setPlatformType(AdPlatformType.KS.getPlatformType()+"");
        eventReporter = new AdRequestFacade(this);
    }

    private KsRewardVideoAd ksRewardVideoAd;

    public KsRewardVideoAd getKsRewardVideoAd() {
        return ksRewardVideoAd;
    }


    /**
     * showStarted is set before the SDK show call and shown after it, so an exception in that call
     * leaves the ad invalid but not shown.
     */
    private boolean showStarted = false;
    private boolean shown = false;
    private boolean rewarded = false;
    private ABRewardInfo rewardInfo;
    private AdData adRequest;
    private final AdReportEntity reportEntity;
    private AdRequestFacade eventReporter;

    /**
     * Each call installs a new SDK listener that wraps the given caller listener. A null caller
     * listener still lets reports be sent.
     */
    @Override
    public void setInteractionListener(final ABRewardVideoInteractionListener interactionListener) {
        this.ksRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {

                if (interactionListener != null) {
                    // The click callback carries an empty ABAdNativeData because no native data is
                    // available for this ad type.
                    interactionListener.onAdClick(new ABAdNativeData());
                }

                KsAdManager.getInstance().getReportClient().reportClick(slotId, sourceId, placementId, AdPlatformType.KS.getPlatformType(), AdType.REWARD_VIDEO_AD.getAdType(), adRequest);
                reportEntity.setReportType(ReportType.CLICK.getReportType());
                KsAdManager.getInstance().getReportClient().reportEvent(reportEntity, adRequest);
            }

            @Override
            public void onPageDismiss() {
                if (interactionListener != null) {
                    interactionListener.onAdClose();
                }
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                if (interactionListener != null) {
                    // The SDK's integer extra code is passed on as a string.
                    interactionListener.onVideoError(code,extra+"");
                }
            }

            @Override
            public void onVideoPlayEnd() {
                if (interactionListener != null) {
                    interactionListener.onVideoComplete();
                }
                // Completion is reported as a VIDEO_COMPLETE event after the caller is told.
                reportEntity.setReportType(ReportType.VIDEO_COMPLETE.getReportType());
                KsAdManager.getInstance().getReportClient().reportEvent(reportEntity,adRequest);
            }

            @Override
            public void onVideoPlayStart() {

                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }

                // Exposure is counted at play start: the entity goes into adRequest, then the
                // facade reports the play. Its result comes back through response or fail.
                reportEntity.setReportType(ReportType.EXPOSURE.getReportType());
                adRequest.setAdSource(reportEntity);
                eventReporter.reportVideoPlay(slotId, sourceId, placementId, AdPlatformType.KS.getPlatformType(), AdType.REWARD_VIDEO_AD.getAdType(), adRequest);
            }

            @Override
            public void onVideoSkipToEnd(long playDuration) {

            }

            @Override
            public void onRewardVerify() {
                // The transaction id is set before the caller is notified so that the listener
                // sees it. The reward is always passed on as verified.
                rewardInfo.setTransId(StringDecoder.decode(new byte[]{}, ""));
                if (interactionListener != null) {
                    interactionListener.onRewardVerify(true,rewardInfo);
                }
                reportEntity.setReportType(ReportType.REWARD.getReportType());
                KsAdManager.getInstance().getReportClient().reportEvent(reportEntity,adRequest);
            }

            @Override
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {

            }
        });
    }

    /**
     * Any orientation other than 2 gives portrait. reportShow runs after the SDK call, once per
     * call to this method.
     */
    @Override
    public void showRewardVideoAd() {
        showStarted = true;
        // orientation 2 shows the video in landscape
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                .showLandscape(rewardInfo.getOrientation()== 2)
                .build();
        this.ksRewardVideoAd.showRewardVideoAd(this.activity, videoPlayConfig);
        this.shown = true;

        reportShow(KsAdManager.getInstance().getReportClient(), adRequest.getDeviceInfo().copyBaseData(), AdPlatformType.KS.getPlatformType(), unionPlacementId(), sourceId);
    }

    @Override
    public boolean hasShown() {
        return this.shown;
    }

    @Override
    public boolean isAdValid() {
        // True only until the first show attempt; the SDK ad itself is not queried.
        return false == this.showStarted;
    }

    @Override
    public ABRewardInfo getRewardInfo() {
        return this.rewardInfo;
    }

    @Override
    public String getCreativeUid() {
        return null;
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kKSPlatform;
    }

    @Override
    public String unionPlacementId() {
        return placementId;
    }

    /**
     * Only type 109 with an AdData state does anything: it sends the shared entity again with its
     * current report type, e.g. REWARD after onRewardVerify.
     */
    @Override
    public void response(int type, Object tag, String response, Object state) {
        if (type == 109) {
            if (state instanceof AdData) {
                KsAdManager.getInstance().getReportClient().reportEvent(reportEntity, adRequest);
            }
        }
    }

    @Override
    public void fail(int type, String action, int errorCode, Object state, Exception exception) {
        // Only the type and action are logged; the error code, state and exception are dropped.
        LogUtils.e(type + StringDecoder.decode(new byte[]{}, "") + action, true);
    }



}
