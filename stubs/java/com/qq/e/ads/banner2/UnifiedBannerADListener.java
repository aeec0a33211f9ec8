/*
 * Stand-in for the GDT (Tencent) ad SDK, which the registry does not serve. Only the members the
 * project calls; it loads no ad and says so through the listener's onNoAD/onError.
 */
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError error);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();

    void onADOpenOverlay();

    void onADCloseOverlay();
}
