/*
 * Stand-in for the GDT (Tencent) ad SDK, which the registry does not serve. Only the members the
 * project calls; it loads no ad and says so through the listener's onNoAD/onError.
 */
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onVideoCached();

    void onNoAD(AdError error);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();

    /** not every SDK version has the render callbacks (the drabenix worker overrides none) */
    default void onRenderSuccess() {
    }

    default void onRenderFail() {
    }
}
