/*
 * Native express callbacks: show, click with data, close, and render success, each receiving the
 * ad.
 */
package com.ab.ads.abadinterface.listener.adlistener;

import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;

public interface ABNativeExpressAdInteractionListener {
    void onADShow(ABNativeExpressAd ad);

    void onADClicked(ABNativeExpressAd ad, ABAdNativeData data);

    void onADClosed(ABNativeExpressAd ad);

    void onRenderSuccess(ABNativeExpressAd ad);
}
