/*
 * Holds ad display settings: one integer per ad slot, plus a ConfigDetail whose fields carry the
 * same slot names with their parameters. It only has plain getters and setters, with no checks.
 */
package com.dalvafen.http.pojo.user;

import java.io.Serializable;

public class AdShowDetail implements Serializable {

    /**
     * Int fields default to 0 when never set, and no range is enforced on any of the five.
     */
    private int splashAd;//开屏广告展示概率
    private int devTopBanner;//云端设备列表顶部Banner(bid)
    private int devBottomBanner;//云端设备列表底部Banner(bid)
    private int devNative;//云端设备列表广告(nid)
    private int devInterstitial;//云端设备列表插屏广告(nid)

    /**
     * Null until setConfig is called; getConfig returns it as stored.
     */
    private ConfigDetail config;//广告参数配置

    public int getSplashAd() {
        return splashAd;
    }

    public void setSplashAd(int splashAd) {
        this.splashAd = splashAd;
    }

    public int getDevTopBanner() {
        return devTopBanner;
    }

    public void setDevTopBanner(int devTopBanner) {
        this.devTopBanner = devTopBanner;
    }

    public int getDevBottomBanner() {
        return devBottomBanner;
    }

    public void setDevBottomBanner(int devBottomBanner) {
        this.devBottomBanner = devBottomBanner;
    }

    public int getDevNative() {
        return devNative;
    }

    public void setDevNative(int devNative) {
        this.devNative = devNative;
    }

    public int getDevInterstitial() {
        return devInterstitial;
    }

    public void setDevInterstitial(int devInterstitial) {
        this.devInterstitial = devInterstitial;
    }

    public ConfigDetail getConfig() {
        return config;
    }

    public void setConfig(ConfigDetail config) {
        this.config = config;
    }
}
