/*
 * Turns a Baidu ad adapter object into an ABReportData record for each ad format. Each format
 * method checks the runtime class of the incoming object, pulls the platform ad out of the
 * matching Baidu adapter and hands it to the ReportBuilder singleton along with the placement,
 * custom data, sseq and dspId strings and an AdType code. No state is kept between calls, so
 * methods can be called in any order. Any unmatched object, and the audio, draw and linkage
 * formats, yield null.
 */
package com.ab.ads.report;

import com.ab.ads.abadinterface.ReportDataInterface;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.constant.AdType;
import com.ab.ads.entity.ABReportData;

public class BaiduReportDataProvider implements ReportDataInterface {

    @Override
    public ABReportData getNativeReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor) {
        // The result starts as null and stays null when object is not a BaiduNativeAd; since
        // instanceof is false for null, a null object also returns null instead of throwing.
        ABReportData data = null;
        if (object instanceof com.ab.ads.adapter.baidu.BaiduNativeAd) {
            // The cast is safe only because of the instanceof check above; bidFloor is accepted
            // but not passed on in this method.
            com.ab.ads.adapter.baidu.BaiduNativeAd baiduNativeAd = (com.ab.ads.adapter.baidu.BaiduNativeAd) object;
            /**
             * 百度信息流广告
             */
            data = ReportBuilder.getInstance().buildNativeReport(baiduNativeAd.getNativeResponse(), adPlacementId, customData, sseq, dspId, AdType.NATIVE_AD.getAdType());
        }
        return data;
    }

    @Override
    public ABReportData getNativeExpressReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor) {
        // The template path tags its report with AdType.NATIVE_AD, the same type code as
        // getNativeReportData, so the two are told apart only by the adapter class and the builder
        // method chosen.
        ABReportData data = null;
        if (object instanceof com.ab.ads.adapter.baidu.BaiduNativeExpressAd) {
            com.ab.ads.adapter.baidu.BaiduNativeExpressAd adView = (com.ab.ads.adapter.baidu.BaiduNativeExpressAd) object;
            /**
             * 百度模板广告
             */
            data = ReportBuilder.getInstance().buildNativeExpressReport(adView.getNativeResponse(), adPlacementId, customData, sseq, dspId, AdType.NATIVE_AD.getAdType());
        }
        return data;
    }

    @Override
    public ABReportData getSplashReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor) {
        ABReportData data = null;
        // Only BaiduSplashAdapter is matched here; the splash ad is unwrapped with getSplashAd
        // before building.
        if (object instanceof com.ab.ads.adapter.baidu.BaiduSplashAdapter) {
            com.ab.ads.adapter.baidu.BaiduSplashAdapter ad = (com.ab.ads.adapter.baidu.BaiduSplashAdapter) object;
            /**
             * 百度开屏广告
             */
            data = ReportBuilder.getInstance().buildSplashReport(ad.getSplashAd(), adPlacementId, customData, sseq, dspId, AdType.SPLASH_AD.getAdType());
        }
        return data;
    }

    @Override
    public ABReportData getBannerReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor, boolean show) {
        ABReportData data = null;
        // The show flag and bidFloor are ignored, so a Baidu banner is always built from getAdView
        // whether or not it has been shown.
        if (object instanceof com.ab.ads.adapter.baidu.BaiduBannerAd) {
            com.ab.ads.adapter.baidu.BaiduBannerAd banner = (com.ab.ads.adapter.baidu.BaiduBannerAd) object;
            /**
             * 百度横幅广告
             */
            data = ReportBuilder.getInstance().buildBannerReport(banner.getAdView(), adPlacementId, customData, sseq, dspId, AdType.BANNER_AD.getAdType());
        }
        return data;
    }

    @Override
    public ABReportData getInterstitialReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor, boolean show, boolean isExpressType) {
        ABReportData data = null;
        // Neither show nor isExpressType changes the result; only the BaiduInterstitialAd class
        // decides whether a report is built.
        if (object instanceof com.ab.ads.adapter.baidu.BaiduInterstitialAd) {
            com.ab.ads.adapter.baidu.BaiduInterstitialAd inters = (com.ab.ads.adapter.baidu.BaiduInterstitialAd) object;
            /**
             * 百度插屏
             */
            data = ReportBuilder.getInstance().buildInterstitialReport(inters.getInterstitialAd(), adPlacementId, customData, sseq, dspId, AdType.INTERSTITIAL.getAdType());
        }
        return data;
    }

    @Override
    public ABReportData getRewardVideoReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor) {
        ABReportData data = null;
        if (object instanceof com.ab.ads.adapter.baidu.BaiduRewardVideoAd) {
            com.ab.ads.adapter.baidu.BaiduRewardVideoAd reward = (com.ab.ads.adapter.baidu.BaiduRewardVideoAd) object;
            /**
             * 百度视频激励
             */
            data = ReportBuilder.getInstance().buildRewardReport(reward.getRewardVideoAd(), adPlacementId, customData, sseq, dspId, AdType.REWARD_VIDEO_AD.getAdType());
        }
        return data;
    }

    @Override
    public ABReportData getFullscreenVideoReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor) {
        ABReportData data = null;
        // Unlike the other Baidu paths, this one passes the whole adapter object and bidFloor to
        // buildRewardReportFromAdapter instead of an unwrapped ad and an AdType code; it is the
        // only Baidu method that forwards bidFloor.
        if (object instanceof com.ab.ads.adapter.baidu.BaiduFullScreenVideoAd) {
            /**
             * 百度全屏激励
             */
            data = ReportBuilder.getInstance().buildRewardReportFromAdapter(object, adPlacementId, customData, sseq, dspId, bidFloor);
        }
        return data;
    }

    @Override
    public AdPlatform getPlatform() {
        // Identifies this provider as the Baidu one among the ReportDataInterface implementations.
        return AdPlatform.kBDPlatform;
    }

    @Override
    public ABReportData getAudioReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor) {
        // The audio, draw express, draw native and linkage formats have no Baidu mapping, so these
        // four methods return null for every input.
        return null;
    }

    @Override
    public ABReportData getDrawExpressReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor) {
        return null;
    }

    @Override
    public ABReportData getDrawNativeReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor) {
        return null;
    }

    @Override
    public ABReportData getLinkageReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor) {
        return null;
    }
}
