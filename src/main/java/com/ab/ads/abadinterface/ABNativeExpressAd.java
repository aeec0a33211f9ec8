/*
 * Native express ad rendered by the platform: the app sets a listener, calls render, takes the
 * view and destroys it when done.
 */
package com.ab.ads.abadinterface;

import android.view.View;

import com.ab.ads.abadinterface.listener.adlistener.ABNativeExpressAdInteractionListener;

public interface ABNativeExpressAd extends BaseAttributeInterface {
    void setInteractionListener(ABNativeExpressAdInteractionListener interactionListener);

    void render();

    void destroy();

    View getABNativeExpressView();
}
