/*
 * Self-rendered feed ads: the loaded responses or an error, then the click and exposure of a shown
 * ad.
 */
package com.bravonor.adsdk.Interface;

import com.bravonor.adsdk.bean.NativeAdResponse2;

import java.util.List;

/**
 * 自渲染信息流广告回调
 */
public interface NativeAdListener2 {
    void reqSuccess(List<? extends NativeAdResponse2> list);

    void reqError(String msg);

    void onADClicked();

    void onADExposed();
}
