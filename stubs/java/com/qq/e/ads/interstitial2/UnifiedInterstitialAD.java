/*
 * Stand-in for the GDT (Tencent) ad SDK, which the registry does not serve. Only the members the
 * project calls; it loads no ad and says so through the listener's onNoAD/onError.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this(activity, posId, listener);
    }

    /**
     * Both loads answer onNoAD at once, so onADReceive never fires; the real ad fetches over the
     * network.
     */
    public void loadAD() {
        listener.onNoAD(AdError.NO_AD);
    }

    public void loadFullScreenAD() {
        listener.onNoAD(AdError.NO_AD);
    }

    public void show() {
    }

    public void show(Activity activity) {
    }

    public void showFullScreenAD(Activity activity) {
    }

    /**
     * Always false, unlike the real check.
     */
    public boolean isValid() {
        return false;
    }

    public void destroy() {
    }

    public int getAdPatternType() {
        return 0;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void setDownloadConfirmListener(DownloadConfirmListener confirmListener) {
    }
}
