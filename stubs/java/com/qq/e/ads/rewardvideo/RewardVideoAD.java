/*
 * Stand-in for the GDT (Tencent) ad SDK, which the registry does not serve. Only the members the
 * project calls; it loads no ad and says so through the listener's onNoAD/onError.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

public class RewardVideoAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        listener.onError(AdError.NO_AD);
    }

    public void showAD(Activity activity) {
    }

    public boolean hasShown() {
        return false;
    }

    public VideoAdValidity checkValidity() {
        return VideoAdValidity.OVERDUE;
    }

    public long getExpireTimestamp() {
        return 0;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
    }
}
