package com.ab.ads.abadinterface.listener;

import android.view.View;

import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;

/**
 * 广告展示、点击以及落地页打开与关闭。
 */
public interface ABAdLandingPageListener {
    void onAdShow(ABNativeAd ad);

    void onAdClicked(View view, ABAdNativeData data);

    void onAdDismiss();

    void onAdExposure();

    void onAdLandingPageShow();

    void onAdLandingPageDismiss();
}
