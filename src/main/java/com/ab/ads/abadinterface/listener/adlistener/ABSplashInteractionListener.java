/*
 * Splash callbacks: show, click with view and data, dismiss and exposure.
 */
package com.ab.ads.abadinterface.listener.adlistener;

import android.view.View;

import com.ab.ads.abadinterface.entity.ABAdNativeData;

public interface ABSplashInteractionListener {
    void onAdShow();

    void onAdClicked(View view, ABAdNativeData data);

    void onAdDismiss();

    void onAdExposure();
}
