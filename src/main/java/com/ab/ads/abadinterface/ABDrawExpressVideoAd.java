/*
 * Draw express video ad: the app sets its listener, calls render, then takes its view, optionally
 * with video playback settings, and can resume it.
 */
package com.ab.ads.abadinterface;

import android.view.View;

import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.listener.adlistener.ABDrawExpressAdInteractionListener;

public interface ABDrawExpressVideoAd extends BaseAttributeInterface {
    void setInteractionListener(ABDrawExpressAdInteractionListener interactionListener);

    View getView();

    View getView(ABAdNativeVideoPolicy videoPolicy);

    void render();

    void resume();
}
