/*
 * Pairs a rendered template ad view with its channel ad object, kept as Object so any channel's
 * type fits. adData has no setter, so it is fixed at construction and stays null when the
 * no-argument constructor is used.
 */
package com.bravonor.adsdk.bean;

import android.view.View;

/**
 * 一条模板信息流广告：渲染好的视图、渠道广告对象、来源标记和上报 id
 */
public class NativeModelData {
    private View view;
    private Object adData;
    private String switchAd;
    private String nativeUuid;

    public NativeModelData() {
    }

    public NativeModelData(View view, Object adData) {
        this.view = view;
        this.adData = adData;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setSwitchAd(String switchAd) {
        this.switchAd = switchAd;
    }

    public String getNativeUuid() {
        return nativeUuid;
    }

    public void setNativeUuid(String nativeUuid) {
        this.nativeUuid = nativeUuid;
    }
}
