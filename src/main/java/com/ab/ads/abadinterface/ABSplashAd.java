/*
 * Splash ad: validity check, interaction listener, and showing either into the container given at
 * load time or into another one.
 */
package com.ab.ads.abadinterface;

import android.view.ViewGroup;

import com.ab.ads.abadinterface.listener.adlistener.ABSplashInteractionListener;

public interface ABSplashAd extends BaseAttributeInterface {
    boolean isAdValid();

    void setInteractionListener(ABSplashInteractionListener interactionListener);

    /**
     * 展示到加载时传入的容器
     */
    void showAd();

    /**
     * Shows into the given container in place of the one passed when loading.
     */
    void showAd(ViewGroup container);
}
