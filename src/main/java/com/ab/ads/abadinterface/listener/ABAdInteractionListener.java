/*
 * Base listener: show receives the ad, click receives the clicked view and its ABAdNativeData.
 */
package com.ab.ads.abadinterface.listener;

import android.view.View;

import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;

public interface ABAdInteractionListener {
    void onAdShow(ABNativeAd ad);

    void onAdClicked(View view, ABAdNativeData data);
}
