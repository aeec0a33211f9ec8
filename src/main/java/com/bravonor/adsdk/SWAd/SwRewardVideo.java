/*
 * Holds the activity, reward video listener, spare type, reward state listener and error count for
 * one reward video slot. The constructor stores them and then passes the video id straight to
 * swRewardVideo, so the id is never kept in a field.
 */
package com.bravonor.adsdk.SWAd;

import android.app.Activity;

import com.bravonor.adsdk.Interface.RewardStateListener;
import com.bravonor.adsdk.Interface.RewardVideoADListener;

public class SwRewardVideo {

    private Activity mActivity;
    private RewardVideoADListener rewardVideoADListener;
    private String spareType;
    private RewardStateListener rewardStateListener;
    /**
     * Stored as given by the caller; the shown code does not read it.
     */
    private int errorTime;

    public SwRewardVideo(Activity activity, RewardVideoADListener rewardVideoADListener, String reward_video_id, String spareType, RewardStateListener rewardStateListener,int errorTime) {
        this.mActivity = activity;
        this.rewardVideoADListener = rewardVideoADListener;
        this.spareType = spareType;
        this.rewardStateListener = rewardStateListener;
        this.errorTime = errorTime;
        swRewardVideo(reward_video_id);

    }

    private void swRewardVideo(String reward_video_id) {
    }

}
