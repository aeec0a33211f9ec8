/*
 * Draw express video callbacks: show, click with ad data, and render success with its size or
 * failure with message and code.
 */
package com.ab.ads.abadinterface.listener.adlistener;

import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;

public interface ABDrawExpressAdInteractionListener {
    void onADShow(ABDrawExpressVideoAd ad);

    void onADClicked(ABDrawExpressVideoAd ad, ABAdNativeData data);

    void onRenderSuccess(ABDrawExpressVideoAd ad, float width, float height);

    void onRenderFail(ABDrawExpressVideoAd ad, String message, int code);
}
