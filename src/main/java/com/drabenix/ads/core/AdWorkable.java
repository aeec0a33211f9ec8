/*
 * Lists the operations the dispatcher and callers need from one channel's ad, together with the
 * identity and config of its buyer.
 */
package com.drabenix.ads.core;

import android.app.Activity;

import com.drabenix.ads.common.AdState;
import com.drabenix.ads.model.AdSpacesBean;

/**
 * 一个渠道的广告：请求、展示、暂停、销毁
 */
public interface AdWorkable {
    void requestAd();

    void showAd(Activity activity);

    void pauseAd();

    void destroyAd();

    AdState getAdState();

    AdSpacesBean.BuyerBean getBuyer();

    String getChannelCode();

    String getChannelName();
}
