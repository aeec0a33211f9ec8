/*
 * Receives an interstitial ad load result: one ABInterstitialAd on success, or an error code and
 * message.
 */
package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABInterstitialAd;

public interface ABInterstitialAdListener {
    /**
     * 广告加载成功后，返回广告对象
     */
    void onAdLoadSucceeded(ABInterstitialAd insertScreenAd);

    /**
     * 广告加载失败时的回调
     */
    void onAdLoadFailed(int errorCode, String errorMessage);
}
