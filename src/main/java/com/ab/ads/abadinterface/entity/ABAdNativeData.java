/*
 * Mutable holder filled before being passed to click callbacks; every field is 0 or null until
 * set.
 */
package com.ab.ads.abadinterface.entity;

/**
 * 点击时回传给媒体的广告数据: 交互类型、落地页地址和下载地址。
 */
public class ABAdNativeData {
    /**
     * A plain int rather than an AdInteractType, so it stays 0 when never set.
     */
    private int interactType;
    private String landingUrl;
    private String downloadUrl;

    public int getInteractType() {
        return interactType;
    }

    public void setInteractType(int interactType) {
        this.interactType = interactType;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
