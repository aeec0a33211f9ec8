/*
 * Holds one NativeUnifiedADData video patch ad with its context and source label, all fixed at
 * construction. native_uuid is the only value that changes afterwards, through setNative_uuid. No
 * reporting happens here, unlike NativeElementData2, whose listeners report exposures and clicks.
 */
package com.bravonor.adsdk.bean;

import android.content.Context;

import com.bravonor.adsdk.Interface.NativeVideoPatchAdResponse;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * 一条视频贴片广告（广点通自渲染），曝光与点击由其 SDK 上报
 */
public class NativeVideoPatchData implements NativeVideoPatchAdResponse {
    private final Context context;
    private final NativeUnifiedADData unifiedADData;
    private final String source;
    private String native_uuid;

    public NativeVideoPatchData(Context context, NativeUnifiedADData unifiedADData, String source) {
        this.context = context;
        this.unifiedADData = unifiedADData;
        this.source = source;
    }

    @Override
    public String getNative_uuid() {
        return native_uuid;
    }

    public void setNative_uuid(String native_uuid) {
        this.native_uuid = native_uuid;
    }
}
