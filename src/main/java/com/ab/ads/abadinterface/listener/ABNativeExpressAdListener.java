/*
 * Receives a native express ad load result: a list of ABNativeExpressAd on success, or an error
 * code and message.
 */
package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABNativeExpressAd;

import java.util.List;

public interface ABNativeExpressAdListener {

    void onAdLoadSucceeded(List<ABNativeExpressAd> abNativeExpressAdList);

    /**
     * 广告加载失败时的回调
     */
    void onAdLoadFailed(int errorCode, String errorMessage);

}
