/*
 * Adds dismiss, exposure and landing page open and close to the base show and click callbacks.
 */
package com.ab.ads.abadinterface.listener;

/**
 * 广告展示、点击以及落地页打开与关闭。
 */
public interface ABAdLandingPageListener extends ABAdInteractionListener {
    void onAdDismiss();

    void onAdExposure();

    void onAdLandingPageShow();

    void onAdLandingPageDismiss();
}
