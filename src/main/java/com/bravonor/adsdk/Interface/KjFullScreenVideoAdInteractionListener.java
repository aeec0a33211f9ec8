/*
 * The steps of a full-screen video ad: load and caching, then show, click, finish or skip, and
 * close, or else failure.
 */
package com.bravonor.adsdk.Interface;

/**
 * 全屏视频回调
 */
public interface KjFullScreenVideoAdInteractionListener {
    void onAdLoadSuccess();

    void onFullVideoCached();

    void onAdShow();

    void onAdVideoClick();

    void onAdClose();

    void onVideoComplete();

    void onSkippedVideo();

    void onFailed(String msg);
}
