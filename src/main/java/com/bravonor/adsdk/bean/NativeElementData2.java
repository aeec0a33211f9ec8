/*
 * Wraps one native ad from any of three sources. Each constructor sets exactly one of the three ad
 * objects and leaves the others null, and onExposured and onClicked test which one is set to
 * choose a reporting path. The API path needs setOnKjApiNativeListener, and the PengTai path needs
 * setPengTaiNativeResponse, both before the ad is shown. A NativeUnifiedADData ad matches neither
 * path, so both calls do nothing for it.
 */
package com.bravonor.adsdk.bean;

import android.content.Context;
import android.view.View;

import com.bravonor.adsdk.Interface.KjApiNativeListener;
import com.bravonor.adsdk.PTAd.PengTaiNativeBidBean;
import com.bravonor.adsdk.PTAd.PengTaiNativeResponse;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * 一条自渲染信息流广告，来源为 API（kj）、鹏泰（pt）或广点通（tx）。
 * 媒体展示或点击时调用 onExposured / onClicked：API 与鹏泰广告经设置的监听上报（曝光只报一次），
 * 广点通广告由其 SDK 自行上报。
 */
public class NativeElementData2 implements NativeAdResponse2 {
    private final Context context;
    private final String source;
    private AdKjApiData.AdKjApiItemData kjApiItem;
    private PengTaiNativeBidBean pengTaiBid;
    private NativeUnifiedADData unifiedADData;
    private String native_uuid;
    private KjApiNativeListener kjApiNativeListener;
    private PengTaiNativeResponse pengTaiNativeResponse;
    /**
     * Set on the first onExposured call whether or not a listener fired. An exposure that happens
     * before the listener is attached is therefore never reported later.
     */
    private boolean exposed;

    public NativeElementData2(Context context, AdKjApiData.AdKjApiItemData item, String source) {
        this.context = context;
        this.kjApiItem = item;
        // source is only stored; the reporting path depends on which ad object is non-null, not on
        // this label.
        this.source = source;
    }

    public NativeElementData2(Context context, PengTaiNativeBidBean bid, String source) {
        this.context = context;
        this.pengTaiBid = bid;
        this.source = source;
    }

    public NativeElementData2(Context context, NativeUnifiedADData unifiedADData, String source) {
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

    public void setOnKjApiNativeListener(KjApiNativeListener listener) {
        this.kjApiNativeListener = listener;
    }

    public void setPengTaiNativeResponse(PengTaiNativeResponse response) {
        this.pengTaiNativeResponse = response;
    }

    @Override
    public void onExposured(View view) {
        if (exposed) {
            return;
        }
        exposed = true;
        if (kjApiItem != null && kjApiNativeListener != null) {
            kjApiNativeListener.onShowKjApiListener(kjApiItem);
        } else if (pengTaiBid != null && pengTaiNativeResponse != null) {
            pengTaiNativeResponse.onADImptrackers();
        }
    }

    @Override
    public void onClicked(View view) {
        // Clicks are not deduplicated, so every call reports again.
        if (kjApiItem != null && kjApiNativeListener != null) {
            kjApiNativeListener.onClickKjApiListener(kjApiItem);
        } else if (pengTaiBid != null && pengTaiNativeResponse != null) {
            pengTaiNativeResponse.onADClicktrackers();
        }
    }
}
