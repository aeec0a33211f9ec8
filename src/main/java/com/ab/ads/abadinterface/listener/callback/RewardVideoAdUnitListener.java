/*
 * Extends ABRewardVideoAdListener with success and failure callbacks that also carry an AdData
 * object, so an implementer provides five methods in all, the cache notice included.
 */
package com.ab.ads.abadinterface.listener.callback;

import com.ab.ads.abadinterface.ABRewardVideoAd;
import com.ab.ads.abadinterface.listener.ABRewardVideoAdListener;
import com.ab.ads.entity.AdData;

public interface RewardVideoAdUnitListener extends ABRewardVideoAdListener {

    /**
     * 广告加载成功后，返回广告对象
     */
    void onAdLoadSucceededWithInfo(ABRewardVideoAd videoAd,AdData adData);

    /**
     * 广告加载失败时的回调
     */
    void onAdLoadFailedWithInfo(int errorCode, String errorMessage,AdData adData);

}
