/*
 * Groups one DetailParameter per ad slot, named like the integer fields of AdShowDetail. It only
 * stores and returns the references.
 */
package com.dalvafen.http.pojo.user;

import java.io.Serializable;

/**
 * Serializable, as is DetailParameter, so the whole group can be serialized together.
 */
public class ConfigDetail implements Serializable {
    /**
     * Each slot field is null until set, so callers reading a slot's parameters must handle null.
     */
    private DetailParameter splashAd;//开屏广告参数配置
    private DetailParameter devTopBanner;//云端设备列表顶部Banner(bid)
    private DetailParameter devBottomBanner;//云端设备列表底部Banner(bid)
    private DetailParameter devNative;//云端设备列表广告(nid)
    private DetailParameter devInterstitial;//云端设备列表插屏广告(nid)

    public DetailParameter getSplashAd() {
        return splashAd;
    }

    public void setSplashAd(DetailParameter splashAd) {
        this.splashAd = splashAd;
    }

    public DetailParameter getDevTopBanner() {
        return devTopBanner;
    }

    public void setDevTopBanner(DetailParameter devTopBanner) {
        this.devTopBanner = devTopBanner;
    }

    public DetailParameter getDevBottomBanner() {
        return devBottomBanner;
    }

    public void setDevBottomBanner(DetailParameter devBottomBanner) {
        this.devBottomBanner = devBottomBanner;
    }

    public DetailParameter getDevNative() {
        return devNative;
    }

    public void setDevNative(DetailParameter devNative) {
        this.devNative = devNative;
    }

    public DetailParameter getDevInterstitial() {
        return devInterstitial;
    }

    public void setDevInterstitial(DetailParameter devInterstitial) {
        this.devInterstitial = devInterstitial;
    }
}
