/*
 * Reports the click and exposure of one feed item, typed only as Object.
 */
package com.bravonor.adsdk.Interface;

/**
 * API 信息流广告单条的点击与曝光
 */
public interface KjApiNativeListener {
    void onClickKjApiListener(Object item);

    void onShowKjApiListener(Object item);
}
