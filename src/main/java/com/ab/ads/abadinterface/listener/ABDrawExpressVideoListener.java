/*
 * Receives a draw express video load result: a list of ABDrawExpressVideoAd on success, or an
 * error code and message.
 */
package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABDrawExpressVideoAd;

import java.util.List;

public interface ABDrawExpressVideoListener {
    /**
     * 广告加载成功后，返回广告对象列表
     */
    void onAdLoadSucceeded(List<ABDrawExpressVideoAd> list);

    /**
     * 广告加载失败时的回调
     */
    void onAdLoadFailed(int errorCode, String errorMessage);
}
