/*
 * Receives a banner ad load result: one ABBannerAd on success, or an error code and message.
 */
package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABBannerAd;

public interface ABBannerAdListener {


    /**
     * 广告加载成功时会调用此回调
     */
    void onAdLoadSucceeded(ABBannerAd ad);

    /**
     * 广告加载失败时会调用此回调
     */
    void onAdLoadFailed(int errCode, String errMessage);


}
