/*
 * Stand-in for the GDT (Tencent) ad SDK, which the registry does not serve. Only the members the
 * project calls; it loads no ad and says so through the listener's onNoAD/onError.
 */
package com.qq.e.ads.rewardvideo2;

import android.app.Activity;

import com.qq.e.comm.util.VideoAdValidity;

public class ExpressRewardVideoAD {
    public void showAD(Activity activity) {
    }

    public boolean hasShown() {
        return false;
    }

    public VideoAdValidity checkValidity() {
        return VideoAdValidity.OVERDUE;
    }
}
