/*
 * Extends ABNativeAdListener with success and failure callbacks that also carry an AdData object,
 * so an implementer provides four methods in all, two of each kind.
 */
package com.ab.ads.abadinterface.listener.callback;

import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.listener.ABNativeAdListener;
import com.ab.ads.entity.AdData;

import java.util.List;

public interface NativeAdUnitListener extends ABNativeAdListener {


    /**
     * 广告加载成功后，返回广告对象列表
     */
    void onAdLoadSucceededWithInfo(List<ABNativeAd> nativeAdList,AdData adData);

    /**
     * 广告加载失败时的回调
     */
    void onAdLoadFailedWithInfo(int errorCode, String errorMessage,AdData adData);
}
