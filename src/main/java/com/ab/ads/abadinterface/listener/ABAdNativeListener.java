/*
 * Like ABAdInteractionListener, but a click passes the ad itself instead of ABAdNativeData.
 */
package com.ab.ads.abadinterface.listener;

import android.view.View;

import com.ab.ads.abadinterface.ABNativeAd;

/**
 * 自渲染广告的展示与点击。
 */
public interface ABAdNativeListener {
    void onAdShow(ABNativeAd ad);

    void onAdClicked(View view, ABNativeAd ad);
}
