/*
 * Receives a splash ad load result: one ABSplashAd on success, or an error code and message.
 */
package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABSplashAd;

public interface ABSplashAdListener {

	
    /**
     * 广告加载成功后，返回广告对象
     */
    void onAdLoadSucceeded(ABSplashAd splashAd);

    /**
     * 广告加载失败时的回调
     */
    void onAdLoadFailed(int errCode, String errMessage);

}
