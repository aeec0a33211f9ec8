/*
 * Receives an audio ad load result: one ABNativeAd on success, or an error code and message.
 */
package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABNativeAd;

public interface ABAudioAdListener {

    /**
     * 广告加载成功时会调用此回调
     */
    void onAdLoadSucceeded(ABNativeAd ad);

    /**
     * 广告加载失败时会调用此回调
     */
    void onAdLoadFailed(int errCode, String errMessage);

}
