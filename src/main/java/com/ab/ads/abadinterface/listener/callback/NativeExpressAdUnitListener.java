/*
 * Extends ABNativeExpressAdListener with success and failure callbacks that also carry an AdData
 * object, so an implementer provides four methods in all, two of each kind.
 */
package com.ab.ads.abadinterface.listener.callback;

import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.listener.ABNativeExpressAdListener;
import com.ab.ads.entity.AdData;

import java.util.List;

public interface NativeExpressAdUnitListener extends ABNativeExpressAdListener {

    void onAdLoadSucceededWithInfo(List<ABNativeExpressAd> nativeExpressAds, AdData adData);

    /**
     * 广告加载失败时的回调
     */
    void onAdLoadFailedWithInfo(int errorCode, String errorMessage,AdData adData);
}
