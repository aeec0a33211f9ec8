/*
 * Video patch ads: the loaded responses or an error, then click and exposure.
 */
package com.bravonor.adsdk.Interface;

import java.util.List;

/**
 * 视频贴片广告回调
 */
public interface NativeAdVideoPatchListener {
    void reqSuccess(List<NativeVideoPatchAdResponse> list);

    void reqError(String msg);

    void onADClicked();

    void onADExposed();
}
