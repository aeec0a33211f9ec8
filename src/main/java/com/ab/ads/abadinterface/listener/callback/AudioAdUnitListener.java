/*
 * Extends ABAudioAdListener with success and failure callbacks that also carry an AdData object,
 * so an implementer provides the two inherited methods and these two variants.
 */
package com.ab.ads.abadinterface.listener.callback;

import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.listener.ABAudioAdListener;
import com.ab.ads.entity.AdData;

public interface AudioAdUnitListener extends ABAudioAdListener {
    /**
     * 广告加载成功时会调用此回调
     */
    void onAdLoadSucceededWithInfo(ABNativeAd ad, AdData adData);

    /**
     * 广告加载失败时会调用此回调
     */
    void onAdLoadFailedWithInfo(int errCode, String errMessage, AdData adData);

}
