/*
 * Extends ABDrawExpressVideoListener with success and failure callbacks that also carry an AdData
 * object, so an implementer provides the two inherited methods and these two variants.
 */
package com.ab.ads.abadinterface.listener.callback;

import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import com.ab.ads.abadinterface.listener.ABDrawExpressVideoListener;
import com.ab.ads.entity.AdData;

import java.util.List;

public interface DrawExpressVideoUnitListener extends ABDrawExpressVideoListener {
    /**
     * 广告加载成功后，返回广告对象
     */
    void onAdLoadSucceededWithInfo(List<ABDrawExpressVideoAd> list,AdData adData);

    /**
     * 广告加载失败时的回调
     */
    void onAdLoadFailedWithInfo(int errorCode, String errorMessage,AdData adData);
}
