/*
 * Wraps an SDK rewarded video ad for the app's common reward-ad interface, reporting exposure,
 * click, completion and reward events. All reports reuse one report entity that is filled with the
 * slot identifiers and reward info when the instance is built, changing only its report type.
 * setInteractionListener connects the SDK's callbacks to the caller's listener. When the SDK
 * confirms the reward, the listener receives the shared rewardInfo. showRewardVideoAd plays the ad
 * at most once. Two flags record state: one for any show request, read by isAdValid, and one for
 * an actual show, read by hasShown. Exposure reports go through a facade whose results come back
 * through response and fail.
 */
package com.ab.ads.adapter.tt;

import android.app.Activity;

import com.ab.ads.AdErrorCodes;
import com.ab.ads.AdRequestFacade;
import com.ab.ads.adapter.AdAdapterBase;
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
import com.ab.ads.tt.TTAdManager;
import com.JsonAccessor;
import com.bellalor.commonlib.utils.LogUtils;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class PangleRewardVideoAd extends AdAdapterBase implements ABRewardVideoAd, AdCallback {

    private TTRewardVideoAd rewardAd;
    /**
     * True only after the SDK show call has actually run; hasShown returns it.
     */
    private boolean shown = false;
    private Activity activity;
    private ABRewardInfo rewardInfo;
    /**
     * Set by any call to showRewardVideoAd, even when rewardAd is null; isAdValid returns its
     * negation.
     */
    private boolean showCalled = false;
    private boolean closed = false;
    private AdData adInfo;

    private String appId;
    private String slotId;
    private String placementId;
    // 创意存储对象
    private AdReportEntity reportData;
    private AdRequestFacade reporter;

    /**
     * Decoded once when the class loads and shared by all instances as the tag for the repeat-show
     * log.
     */
    private static String logTag = JsonAccessor.decode(new byte[]{}, "");

    /**
     * adSlot must be non-null because its unique id is read; rewardInfo is kept here and is also
     * given to reportData.
     */
    public PangleRewardVideoAd(String appId, String slotId, String placementId, TTRewardVideoAd rewardAd,
                               ABRewardInfo rewardInfo, Activity activity, ABAdSlot adSlot, AdData adInfo) {
        this.appId = appId;
        this.slotId = slotId;
        this.placementId = placementId;
        this.rewardAd = rewardAd;
        this.activity = activity;
        this.rewardInfo = rewardInfo;
        this.adInfo = adInfo;

        // 初始化创意记录数据
        reportData = new AdReportEntity();
        reportData.setRewardInfo(this.rewardInfo);
        reportData.setUniqueId(adSlot.getUniqueId());
        reportData.setAppId(appId);
        reportData.setSlotId(slotId);
        reportData.setPlacementId(placementId);
        reportData.setPlatformType(AdPlatformType.TT.getPlatformType() + "");

        reporter = new AdRequestFacade(this);
    }

    public TTRewardVideoAd getRewardAd() {
        return rewardAd;
    }

    @Override
    public void setInteractionListener(ABRewardVideoInteractionListener interactionListener) {
        // Each call installs a new SDK listener, replacing the previous one.
        rewardAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }

                // 上报展示数据
                reportData.setReportType(ReportType.EXPOSURE.getReportType());
                // The shared entity is attached to adInfo after it is switched to EXPOSURE, so the
                // facade call carries that type.
                adInfo.setReportEntity(reportData);
                reporter.reportVideoPlay(appId, slotId, placementId, AdPlatformType.TT.getPlatformType(), AdType.REWARD_VIDEO_AD.getAdType(), adInfo);
            }

            @Override
            public void onAdVideoBarClick() {
                if (interactionListener != null) {
                    interactionListener.onAdClick(new ABAdNativeData());
                }
                // Every click sends both a click request and a CLICK event; clicks are not
                // de-duplicated.
                TTAdManager.getInstance().getReporter().reportClick(appId, slotId, placementId,
                        AdPlatformType.TT.getPlatformType(), AdType.REWARD_VIDEO_AD.getAdType(), adInfo);

                // 上报点击数据
                reportData.setReportType(ReportType.CLICK.getReportType());
                TTAdManager.getInstance().getReporter().reportEvent(reportData, adInfo);
            }

            @Override
            public void onAdClose() {
                // Called without a null check, as are the completion, error and reward callbacks,
                // so the listener must be non-null by then.
                interactionListener.onAdClose();
            }

            @Override
            public void onVideoComplete() {
                interactionListener.onVideoComplete();

                // 上报视频播放完成数据
                reportData.setReportType(ReportType.VIDEO_COMPLETE.getReportType());
                // The entity keeps the VIDEO_COMPLETE type until a later event, such as the
                // reward, overwrites it.
                TTAdManager.getInstance().getReporter().reportEvent(reportData, adInfo);
            }

            @Override
            public void onVideoError() {
                // The message starts with the Class's text form, for example "class
                // com.ab.ads.adapter.tt.PangleRewardVideoAd", followed by MSG_VIDEO_ERROR.
                interactionListener.onVideoError(AdErrorCodes.CODE_VIDEO_ERROR, PangleRewardVideoAd.this.getClass() + AdErrorCodes.MSG_VIDEO_ERROR);
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                // The SDK's verify flag chooses which decoded transaction id is written into
                // rewardInfo before the listener is told.
                if (rewardVerify) {
                    rewardInfo.setTransId(JsonAccessor.decode(new byte[]{}, ""));
                } else {
                    rewardInfo.setTransId(JsonAccessor.decode(new byte[]{}, ""));
                }
                // Passes the same rewardInfo object that getRewardInfo returns.
                interactionListener.onRewardVerify(rewardVerify, PangleRewardVideoAd.this.rewardInfo);

                // 上报激励数据
                reportData.setReportType(ReportType.REWARD.getReportType());
                // The REWARD event is sent whether or not the SDK verified the reward.
                TTAdManager.getInstance().getReporter().reportEvent(reportData, adInfo);
            }

            @Override
            public void onSkippedVideo() {
            }
        });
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
    public void showRewardVideoAd() {
        // Example: the first call with an ad shows it and sets shown; a second call only logs and
        // does not play again, but still runs the report below.
        showCalled = true;
        if (rewardAd != null) {
            if (!shown) {
                rewardAd.showRewardVideoAd(activity);
                shown = true;
            } else {
                LogUtils.e(logTag, JsonAccessor.decode(new byte[]{}, ""), false);
            }
        }

        // Runs on every call, including a repeated show and a null rewardAd.
        reportData(TTAdManager.getInstance().getReporter(), adInfo.getBaseInfo().copyBaseData(),
                AdPlatformType.TT.getPlatformType(), unionPlacementId(), slotId);
    }

    @Override
    public boolean hasShown() {
        return shown;
    }

    @Override
    public boolean isAdValid() {
        // Turns false after the first show request even if nothing played, so with a null rewardAd
        // it differs from hasShown.
        return !showCalled;
    }

    @Override
    public ABRewardInfo getRewardInfo() {
        return rewardInfo;
    }

    @Override
    public void response(int successCode, Object data, String url, Object requestEntity) {
        // Sends reportData only when the facade returns code 109 with an AdData request entity; it
        // carries whatever report type was set last.
        if (successCode == 109 && requestEntity instanceof AdData) {
            TTAdManager.getInstance().getReporter().reportEvent(reportData, adInfo);
        }
    }

    @Override
    public void fail(int failCode, String failUrl, int errorCode, Object backupData, Exception exception) {
        // Failures are only logged, as the code, a decoded separator and the failing URL.
        LogUtils.e(failCode + JsonAccessor.decode(new byte[]{}, "") + failUrl,
                true);
    }

    @Override
    public String getCreativeUid() {
        // No creative id is tracked, so callers always get null.
        return null;
    }
}
