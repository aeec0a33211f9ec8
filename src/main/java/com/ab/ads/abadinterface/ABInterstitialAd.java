/*
 * Interstitial ad as returned to the app: validity check, interaction listener and showing it.
 */
package com.ab.ads.abadinterface;

import com.ab.ads.abadinterface.listener.adlistener.ABInterstitialInteractionListener;

public interface ABInterstitialAd extends BaseAttributeInterface {
    boolean isAdValid();

    void setInteractionListener(ABInterstitialInteractionListener interactionListener);

    void showView();
}
