/*
 * Reward video ad: validity check, listener, showing, whether it has already been shown, and its
 * reward details.
 */
package com.ab.ads.abadinterface;

import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.listener.adlistener.ABRewardVideoInteractionListener;

public interface ABRewardVideoAd extends BaseAttributeInterface {
    boolean isAdValid();

    void setInteractionListener(ABRewardVideoInteractionListener interactionListener);

    void showRewardVideoAd();

    boolean hasShown();

    ABRewardInfo getRewardInfo();
}
