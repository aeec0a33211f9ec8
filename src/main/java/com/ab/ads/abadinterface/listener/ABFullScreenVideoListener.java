/*
 * Receives a full-screen video load result: one ABFullScreenVideoAd on success, or an error code
 * and message.
 */
package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABFullScreenVideoAd;

public interface ABFullScreenVideoListener {


    /**
     * 广告加载成功后，返回广告对象
     */
    void onAdLoadSucceeded(ABFullScreenVideoAd fullScreenVideoAd);

    /**
     * 广告加载失败时的回调
     */
    void onAdLoadFailed(int errorCode, String errorMessage);

}
