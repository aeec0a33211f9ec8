/*
 * Extends ABFullScreenVideoListener with success and failure callbacks that also carry an AdData
 * object, so an implementer provides four methods in all, two of each kind.
 */
package com.ab.ads.abadinterface.listener.callback;

import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.abadinterface.listener.ABFullScreenVideoListener;
import com.ab.ads.entity.AdData;

public interface FullScreenVideoUnitListener extends ABFullScreenVideoListener {

    /**
     * 广告加载成功后，返回广告对象
     */
    void onAdLoadSucceededWithInfo(ABFullScreenVideoAd fullScreenVideoAd,AdData adData);

    /**
     * 广告加载失败时的回调
     */
    void onAdLoadFailedWithInfo(int errorCode, String errorMessage, AdData adData);

}
