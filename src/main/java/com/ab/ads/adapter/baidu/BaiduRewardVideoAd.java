/*
 * Wraps a Baidu RewardVideoAd behind the common reward video interface. The SDK ad is supplied
 * after construction through setRewardVideoAd. showRewardVideoAd plays it and reports the show
 * with the request id from construction. Reward details come from the ABAdSlot passed at
 * construction, not from the SDK ad. isAdValid turns false after the first show, while hasShown
 * returns false in every case.
 */
package com.ab.ads.adapter.baidu;

import android.app.Activity;

import com.ab.ads.abadinterface.ABRewardVideoAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABRewardVideoInteractionListener;
import com.ab.ads.adapter.AdAdapterBase;
import com.ab.ads.bd.BaiduAdManager;
import com.ab.ads.entity.AdData;
import com.ab.ads.constants.AdPlatformType;
import com.baidu.mobads.sdk.api.RewardVideoAd;

/**
 * 封装 ABRewardVideo 代理类
 */
public class BaiduRewardVideoAd extends AdAdapterBase implements ABRewardVideoAd {

    /**
     * Null until setRewardVideoAd is called; the show method skips playback in that case.
     */
    private RewardVideoAd rewardVideoAd;
    private ABRewardVideoInteractionListener interactionListener;
    private Activity activity;
    private boolean shown = false;
    private boolean closed = false;
    private String placementId;
    private ABAdSlot adSlot;
    private String requestId;
    private AdData adRequest;

    public BaiduRewardVideoAd(Activity context, String placementId, ABAdSlot abAdSlot, String requestId, AdData adRequest) {
        activity = context;
        this.placementId = placementId;
        adSlot = abAdSlot;
        this.requestId = requestId;
        this.adRequest = adRequest;
    }

    public RewardVideoAd getRewardVideoAd() {
        return rewardVideoAd;
    }

    @Override
    public void setInteractionListener(ABRewardVideoInteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kBDPlatform;
    }

    @Override
    public String unionPlacementId() {
        return placementId;
    }

    @Override
    public void showRewardVideoAd() {
        // Set before the null check, so the wrapper becomes invalid even when no SDK ad was
        // supplied.
        shown = true;
        if (rewardVideoAd != null) {
            rewardVideoAd.show();
        }

        // Reported even when no SDK ad was played; each call sends another report.
        reportAdShow(BaiduAdManager.getInstance().getReporter(), adRequest.getBaseInfo().copyBaseData(), AdPlatformType.BD.getPlatformType(), unionPlacementId(), requestId);
    }

    @Override
    public boolean isAdValid() {
        return !shown;
    }

    @Override
    public ABRewardInfo getRewardInfo() {
        // Read from the slot on every call, so it reflects the slot's reward settings, not
        // anything from the SDK ad.
        return adSlot.getRewardInfo();
    }

    public void setRewardVideoAd(RewardVideoAd rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
    }

    public ABRewardVideoInteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public String getCreativeUid() {
        return null;
    }

    @Override
    public boolean hasShown() {
        return false;
    }
}
