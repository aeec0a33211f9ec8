/*
 * Banner ad as returned to the app: validity check, interaction listener, showing its view and
 * destroying it.
 */
package com.ab.ads.abadinterface;

import com.ab.ads.abadinterface.listener.adlistener.ABBannerInteractionListener;

public interface ABBannerAd extends BaseAttributeInterface {
    boolean isAdValid();

    void setInteractionListener(ABBannerInteractionListener interactionListener);

    void showView();

    void destroy();
}
