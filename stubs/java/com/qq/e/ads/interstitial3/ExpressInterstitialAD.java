/*
 * Stand-in for the GDT (Tencent) ad SDK, which the registry does not serve. Only the members the
 * project calls; it loads no ad and says so through the listener's onNoAD/onError.
 */
package com.qq.e.ads.interstitial3;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

public class ExpressInterstitialAD {
    private final ExpressInterstitialAdListener listener;

    public ExpressInterstitialAD(Context context, String appId, String posId, ExpressInterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Always reports onError at once; the real ad loads over the network.
     */
    public void loadHalfScreenAD() {
        listener.onError(AdError.NO_AD);
    }

    public void showHalfScreenAD(Activity activity) {
    }

    /**
     * Fixed; the real check varies.
     */
    public VideoAdValidity checkValidity() {
        return VideoAdValidity.OVERDUE;
    }

    public void destroy() {
    }

    public void setVideoOption(VideoOption2 option) {
    }

    public void setDownloadConfirmListener(DownloadConfirmListener confirmListener) {
    }
}
