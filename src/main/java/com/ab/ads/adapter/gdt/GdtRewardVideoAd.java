/*
 * Holds a rewarded video ad, either a RewardVideoAD or an ExpressRewardVideoAD, plus the Activity
 * it is shown in, behind ABRewardVideoAd. showRewardVideoAd checks the plain ad first. If that ad
 * is unshown but within one second of expiry, it fails without trying the express ad. If it is
 * missing or already shown, the express ad is tried instead. A show is reported only when one of
 * the two was started, and failures go to the host listener's onVideoError. isAdValid turns false
 * for good once a show has been requested, and otherwise follows the SDK's validity check.
 */
package com.ab.ads.adapter.gdt;

import android.app.Activity;
import android.os.SystemClock;

import com.StringDecoder2;
import com.ab.ads.AdErrorCodes;
import com.ab.ads.abadinterface.ABRewardVideoAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABRewardVideoInteractionListener;
import com.ab.ads.adapter.AdAdapterBase;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.entity.AdData;
import com.ab.ads.gdt.GdtManager;
import com.bellalor.commonlib.utils.LogUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD;
import com.qq.e.comm.util.VideoAdValidity;

public class GdtRewardVideoAd extends AdAdapterBase implements ABRewardVideoAd {
    private static String logTag = StringDecoder2.decode(new byte[]{}, "");
    private RewardVideoAD rewardVideoAd;
    private String appId;
    private String slotId;
    private String placementId;
    private ExpressRewardVideoAD expressRewardVideoAd;
    private Activity activity;
    /**
     * Set at the start of every show attempt, even one that fails, and makes isAdValid return
     * false from then on.
     */
    private boolean showCalled = false;
    private boolean closed = false;
    private boolean loaded;
    private ABRewardVideoInteractionListener interactionListener;
    private ABAdSlot adSlot;
    private AdData requestContext;

    public GdtRewardVideoAd(String appId, String slotId, String placementId, Activity activity, ABAdSlot adSlot, AdData requestContext) {
        this.appId = appId;
        this.slotId = slotId;
        this.placementId = placementId;
        this.activity = activity;
        this.adSlot = adSlot;
        this.requestContext = requestContext;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public RewardVideoAD getRewardVideoAd() {
        return rewardVideoAd;
    }

    @Override
    public void setInteractionListener(ABRewardVideoInteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kGDTPlatform;
    }

    @Override
    public String unionPlacementId() {
        return placementId;
    }

    @Override
    public String getCreativeUid() {
        return null;
    }

    @Override
    public void showRewardVideoAd() {
        showCalled = true;
        if (rewardVideoAd != null && !rewardVideoAd.hasShown()) {
            // Compared against SystemClock.elapsedRealtime. With an expiry of 60,000 ms, any call
            // at 59,000 ms or later counts as expired.
            long delta = 1000;//广告过期时间的缓冲,单位ms
            boolean expired = SystemClock.elapsedRealtime() >= (rewardVideoAd.getExpireTimestamp() - delta);
            if (!expired) {
                rewardVideoAd.showAD(activity);
            } else {//广告过期
                LogUtils.e(logTag, StringDecoder2.decode(new byte[]{}, ""), false);
                if (interactionListener != null) {
                    interactionListener.onVideoError(AdErrorCodes.RV_ERROR_CODE, AdErrorCodes.RV_ERROR_MSG);
                }
                // Returning here skips reportShow, so an expired ad is never reported as shown.
                return;
            }

        } else if (expressRewardVideoAd != null && !expressRewardVideoAd.hasShown()) {
            // Reached when the plain ad is missing or has already shown.
            expressRewardVideoAd.showAD(activity);
        } else {
            // Neither ad is available to show, so the listener gets the same error code and
            // message as in the expiry case.
            LogUtils.e(logTag, StringDecoder2.decode(new byte[]{}, ""), false);
            if (interactionListener != null) {
                interactionListener.onVideoError(AdErrorCodes.RV_ERROR_CODE, AdErrorCodes.RV_ERROR_MSG);
            }
            return;
        }
        // The show is reported only after one of the showAD calls has been made.
        reportShow(GdtManager.getInstance().getReporter(), requestContext.getDeviceInfo().copyBaseData(), AdPlatformType.GDT.getPlatformType(), unionPlacementId(), slotId);
    }

    @Override
    public boolean hasShown() {
        // With neither ad set it returns true, so callers treat a missing ad as already used.
        if (rewardVideoAd != null) {
            return rewardVideoAd.hasShown();
        } else if (expressRewardVideoAd != null) {
            return expressRewardVideoAd.hasShown();
        } else {
            return true;
        }
    }

    @Override
    public boolean isAdValid() {
        // Any earlier show request, whether it succeeded or not, makes the ad invalid without
        // asking the SDK.
        if (showCalled) {
            return false;
        }
        VideoAdValidity validity = null;
        if (rewardVideoAd != null) {
            validity = rewardVideoAd.checkValidity();
        } else if (expressRewardVideoAd != null) {
            validity = expressRewardVideoAd.checkValidity();
        }
        // The validity stays null only when neither ad is set.
        if (validity == null) {
            return false;
        }
        // Only SHOWED and OVERDUE count as invalid, and every other validity value counts as
        // valid.
        switch (validity) {
            case SHOWED:
            case OVERDUE:
                return false;
            default:
                return true;
        }
    }

    @Override
    public ABRewardInfo getRewardInfo() {
        // The reward info comes from the slot's configuration, not from the SDK ad.
        return adSlot.getRewardInfo();
    }

    /**
     * The plain ad set here is the first one that showRewardVideoAd and hasShown consult.
     */
    public void setRewardVideoAd(RewardVideoAD rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
    }

    public ExpressRewardVideoAD getExpressRewardVideoAd() {
        return expressRewardVideoAd;
    }

    public ABRewardVideoInteractionListener getInteractionListener() {
        return interactionListener;
    }
}
