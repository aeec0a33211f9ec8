/*
 * Splash ad events for the app; KjSplashAd calls onFailed when no source is left to try.
 */
package com.bravonor.adsdk.Interface;

/**
 * 开屏广告回调
 */
public interface KjSplashAdListener {
    void onAdShow();

    /** 倒计时剩余秒数 */
    void onAdReWard(int time);

    void onAdClick();

    void onAdDismiss();

    void onADExposure();

    void onFailed(String err);
}
