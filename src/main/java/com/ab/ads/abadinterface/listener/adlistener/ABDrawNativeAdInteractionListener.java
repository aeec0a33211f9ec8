/*
 * Draw native video callbacks: show with the ad, click with the view, the ad and its data.
 */
package com.ab.ads.abadinterface.listener.adlistener;

import android.view.View;

import com.ab.ads.abadinterface.ABDrawNativeVideoAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;

public interface ABDrawNativeAdInteractionListener {
    void onAdShow(ABDrawNativeVideoAd ad);

    void onAdClicked(View view, ABDrawNativeVideoAd ad, ABAdNativeData data);
}
