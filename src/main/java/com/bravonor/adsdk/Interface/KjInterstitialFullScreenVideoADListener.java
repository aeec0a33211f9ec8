/*
 * The steps of an interstitial video ad: loaded, shown, clicked, dismissed, or failed.
 */
package com.bravonor.adsdk.Interface;

/**
 * 插屏（全屏视频）回调
 */
public interface KjInterstitialFullScreenVideoADListener {
    void onAdLoadComplete();

    void onAdShow();

    void onAdClick();

    void onAdDismiss();

    void onFailed(String msg);
}
