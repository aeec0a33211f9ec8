/*
 * The steps of a rewarded video: load and caching, then show, click, completion and reward check,
 * then close, or else failure.
 */
package com.bravonor.adsdk.Interface;

/**
 * 激励视频回调
 */
public interface RewardVideoADListener {
    void videoLoadSuccess();

    void videoCached();

    void videoADShow();

    void videoADClick();

    void videoAdClose();

    void videoPlayComplete();

    void videoRewardVerify();

    void videoAdFailed(String msg);
}
