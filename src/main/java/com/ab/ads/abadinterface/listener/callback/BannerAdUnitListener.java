/*
 * Extends ABBannerAdListener with success and failure callbacks that also carry an AdData object,
 * so implementers provide four methods in all.
 */
package com.ab.ads.abadinterface.listener.callback;

import com.ab.ads.abadinterface.ABBannerAd;
import com.ab.ads.abadinterface.listener.ABBannerAdListener;
import com.ab.ads.entity.AdData;

public interface BannerAdUnitListener extends ABBannerAdListener {
    /**
     * 广告加载成功后，返回广告对象
     */
    void onAdLoadSucceededWithInfo(ABBannerAd abBannerAd, AdData ads);


    void onAdLoadFailedWithInfo(int errCode, String errMessage, AdData ads);
}
