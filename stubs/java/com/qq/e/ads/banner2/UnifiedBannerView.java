/*
 * Stand-in for the GDT (Tencent) ad SDK, which the registry does not serve. Only the members the
 * project calls; it loads no ad and says so through the listener's onNoAD/onError.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * Always onNoAD at once; the real view fetches an ad.
     */
    public void loadAD() {
        listener.onNoAD(AdError.NO_AD);
    }

    public void setRefresh(int seconds) {
    }

    public void destroy() {
    }
}
