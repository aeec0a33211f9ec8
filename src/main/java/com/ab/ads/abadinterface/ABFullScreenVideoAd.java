/*
 * Full-screen video ad: validity check, interaction listener and the call that shows it.
 */
package com.ab.ads.abadinterface;

import com.ab.ads.abadinterface.listener.adlistener.ABFullScreenVideoInteractionListener;

public interface ABFullScreenVideoAd extends BaseAttributeInterface {
    boolean isAdValid();

    void setInteractionListener(ABFullScreenVideoInteractionListener interactionListener);

    void showFullScreenVideoAd();
}
