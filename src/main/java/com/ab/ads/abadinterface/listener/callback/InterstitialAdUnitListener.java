/*
 * Extends ABInterstitialAdListener with success and failure callbacks that also carry an AdData
 * object, so an implementer provides four methods in all, two of each kind.
 */
package com.ab.ads.abadinterface.listener.callback;

import com.ab.ads.abadinterface.ABInterstitialAd;
import com.ab.ads.abadinterface.listener.ABInterstitialAdListener;
import com.ab.ads.entity.AdData;

public interface InterstitialAdUnitListener extends ABInterstitialAdListener {


    /**
     * 广告加载成功后，返回广告对象
     */
    void onAdLoadSucceededWithInfo(ABInterstitialAd insertScreenAd, AdData adData);

    /**
     * 广告加载失败时的回调
     */
    void onAdLoadFailedWithInfo(int errorCode, String errorMessage, AdData adData);
}
