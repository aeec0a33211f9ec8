/*
 * Adds to the source reports a notice of whether an ad is ready to show.
 */
package com.bravonor.adsdk.Interface;

/**
 * 激励视频、全屏视频的上报：另有广告就绪的通知
 */
public interface RewardStateListener extends AdStateListener {
    void readyShow(boolean show, Object adData, String source);
}
