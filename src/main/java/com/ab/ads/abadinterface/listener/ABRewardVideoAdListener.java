/*
 * Receives a reward video load result, either an ABRewardVideoAd or an error code and message,
 * plus a separate notice once the video is cached.
 */
package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABRewardVideoAd;

public interface ABRewardVideoAdListener {


    /**
     * 广告加载成功后，返回广告对象
     */
    void onAdLoadSucceeded(ABRewardVideoAd videoAd);

    /**
     * 广告加载失败时的回调
     */
    void onAdLoadFailed(int errorCode, String errorMessage);

    /**
     * 激励视频缓存完成时的回调
     */
    void onAdRewardVideoCached();

}
