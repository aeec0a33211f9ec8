/*
 * Receives either the loaded draw ads or an error text.
 */
package com.bravonor.adsdk.Interface;

import java.util.List;

/**
 * Draw 视频广告回调
 */
public interface DrawModelListener {
    void onNativeDrawAdLoad(List<DrawModelAd> ads);

    void onError(String msg);
}
