/*
 * Extends ABSplashAdListener with success and failure callbacks that also carry an AdData object,
 * so an implementer provides four methods in all.
 */
package com.ab.ads.abadinterface.listener.callback;

import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.listener.ABSplashAdListener;
import com.ab.ads.entity.AdData;

public interface SplashAdUnitListener extends ABSplashAdListener {


    /**
     * 广告加载成功后，返回广告对象
     */
    void onAdLoadSucceededWithInfo(ABSplashAd splashAd,AdData adData);

    /**
     * 广告加载失败时的回调
     */
    void onAdLoadFailedWithInfo(int errCode, String errMessage,AdData adData);
}
