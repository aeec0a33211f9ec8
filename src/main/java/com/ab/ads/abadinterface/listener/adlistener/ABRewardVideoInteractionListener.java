/*
 * Reward video callbacks: show, click, close, completion, error, and reward verification with its
 * result and details.
 */
package com.ab.ads.abadinterface.listener.adlistener;

import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABRewardInfo;

public interface ABRewardVideoInteractionListener {
    void onAdShow();

    void onAdClick(ABAdNativeData data);

    void onAdClose();

    void onVideoComplete();

    void onVideoError(int code, String message);

    void onRewardVerify(boolean rewardVerify, ABRewardInfo rewardInfo);
}
