/*
 * Implemented by NativeElementData2, which forwards these calls to its source's reporting
 * listener.
 */
package com.bravonor.adsdk.bean;

import android.view.View;

/**
 * 一条自渲染信息流广告：展示或点击时由媒体调用，以上报曝光、点击
 */
public interface NativeAdResponse2 {
    String getNative_uuid();

    void onExposured(View view);

    void onClicked(View view);
}
