/*
 * Receives a native ad load result: a list of ABNativeAd on success, or an error code and message.
 */
package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABNativeAd;

import java.util.List;

public interface ABNativeAdListener {

    /**
     * 广告加载成功后，返回广告对象列表
     */
    void onAdLoadSucceeded(List<ABNativeAd> nativeAdList);

    /**
     * 广告加载失败时的回调
     */
    void onAdLoadFailed(int errorCode, String errorMessage);

}
