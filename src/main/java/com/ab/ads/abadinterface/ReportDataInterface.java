/*
 * Converts a platform's own ad object into the SDK's ABReportData, with one method per ad format.
 * getPlatform reports which AdPlatform an implementation serves. Each method takes the raw ad as
 * Object plus app id, pid, realPid, ad id and ad index. The banner method adds one boolean and the
 * interstitial method adds two.
 */
package com.ab.ads.abadinterface;

import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.entity.ABReportData;

public interface ReportDataInterface {

    /**
     * AbAdConfigManager holds objects of this type in moduleReportDataList, which its getter
     * returns by reference.
     */
    AdPlatform getPlatform();

    //开屏广告数据
    ABReportData getSplashReportData(Object adData, String appId, String pid, String realPid, String adId, int adIdx);

    //Banner广告数据
    ABReportData getBannerReportData(Object adData, String appId, String pid, String realPid, String adId, int adIdx, boolean flag);

    //插屏广告数据
    ABReportData getInterstitialReportData(Object adData, String appId, String pid, String realPid, String adId, int adIdx, boolean flag,
            boolean secondFlag);

    /**
     * The native, express, video, draw and audio variants take the same six arguments with no
     * extra flags.
     */
    ABReportData getNativeReportData(Object adData, String appId, String pid, String realPid, String adId, int adIdx);

    ABReportData getNativeExpressReportData(Object adData, String appId, String pid, String realPid, String adId, int adIdx);


    ABReportData getRewardVideoReportData(Object adData, String appId, String pid, String realPid, String adId, int adIdx);

    //联运广告位数据
    ABReportData getLinkageReportData(Object adData, String appId, String pid, String realPid, String adId, int adIdx);

    ABReportData getFullscreenVideoReportData(Object adData, String appId, String pid, String realPid, String adId, int adIdx);

    ABReportData getDrawExpressReportData(Object adData, String appId, String pid, String realPid, String adId, int adIdx);

    ABReportData getDrawNativeReportData(Object adData, String appId, String pid, String realPid, String adId, int adIdx);

    ABReportData getAudioReportData(Object adData, String appId, String pid, String realPid, String adId, int adIdx);
}
