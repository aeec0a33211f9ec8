/*
 * Builds ABReportData report records from Toutiao and Pangle ad adapters, one method per ad
 * format. Each method tests the runtime class of the incoming object, unwraps the SDK ad from the
 * adapter and calls a method on the AdReportBuilder singleton with placement, custom data, sseq,
 * dspId and an AdType code. Banner and interstitial let the show flag pick between the express ad
 * and the plain ad, and the interstitial path also reads isExpressType. The draw express entry
 * reuses the native express method; audio and linkage always return null.
 */
package com.ab.ads.report;

import com.ab.ads.abadinterface.ReportDataInterface;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.constant.AdType;
import com.ab.ads.entity.ABReportData;

public class TtReportDataProvider implements ReportDataInterface {

    @Override
    public ABReportData getNativeReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor) {
        ABReportData data = null;
        // Only TTNativeAdAdapter is matched; its feed ad is reported as AdType.NATIVE_AD, and any
        // other object, including null, leaves the result null.
        if (object instanceof com.ab.ads.adapter.tt.TTNativeAdAdapter) {
            com.ab.ads.adapter.tt.TTNativeAdAdapter adapter = (com.ab.ads.adapter.tt.TTNativeAdAdapter) object;
            /**
             * 头条信息流
             */
            data = AdReportBuilder.getInstance().reportFromFeedAd(adapter.getFeedAd(), adPlacementId, customData, sseq, dspId, AdType.NATIVE_AD.getAdType());

        }
        return data;
    }

    @Override
    public ABReportData getNativeExpressReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor) {
        ABReportData data = null;
        // The draw express adapter is tested before the Pangle template class; the draw adapter's
        // report is tagged DRAW_VIDEO_AD while the Pangle one gets NATIVE_AD, though both use
        // reportFromNativeExpressAd.
        if (object instanceof com.ab.ads.adapter.tt.TTDrawExpressVideoAdapter) {
            com.ab.ads.adapter.tt.TTDrawExpressVideoAdapter adapter = (com.ab.ads.adapter.tt.TTDrawExpressVideoAdapter) object;
            /**
             * 头条自渲染模版广告-draw_ad
             */
            data = AdReportBuilder.getInstance().reportFromNativeExpressAd(adapter.getExpressAd(), adPlacementId, customData, sseq, dspId, AdType.DRAW_VIDEO_AD.getAdType());
        } else if (object instanceof com.ab.ads.adapter.tt.PangleNativeExpressAd) {
            com.ab.ads.adapter.tt.PangleNativeExpressAd ad = (com.ab.ads.adapter.tt.PangleNativeExpressAd) object;
            /**
             * 穿山甲个性化模版
             */
            data = AdReportBuilder.getInstance().reportFromNativeExpressAd(ad.getExpressAd(), adPlacementId, customData, sseq, dspId, AdType.NATIVE_AD.getAdType());
        }
        return data;
    }

    @Override
    public ABReportData getSplashReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor) {
        ABReportData data = null;
        // The splash ad from TTSplashAdapter goes to reportFromObject with AdType.SPLASH_AD.
        if (object instanceof com.ab.ads.adapter.tt.TTSplashAdapter) {
            com.ab.ads.adapter.tt.TTSplashAdapter adapter = (com.ab.ads.adapter.tt.TTSplashAdapter) object;
            /**
             * 头条开屏
             */
            data = AdReportBuilder.getInstance().reportFromObject(adapter.getSplashAd(), adPlacementId, customData, sseq, dspId, AdType.SPLASH_AD.getAdType());

        }
        return data;
    }

    @Override
    public ABReportData getBannerReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor, boolean show) {
        ABReportData data = null;
        if (object instanceof com.ab.ads.adapter.tt.TTBannerAdapter) {
            com.ab.ads.adapter.tt.TTBannerAdapter adapter = (com.ab.ads.adapter.tt.TTBannerAdapter) object;
            /**
             * 头条横幅
             */
            if (show) {
                data = AdReportBuilder.getInstance().reportFromJsonObject(adapter.getExpressAd(), adPlacementId, customData, sseq, dspId, AdType.BANNER_AD.getAdType());
            } else {
                /**
                 * 普通横幅
                 */
                data = AdReportBuilder.getInstance().reportFromJsonObjectAlt(adapter.getBannerAd(), adPlacementId, customData, sseq, dspId, AdType.BANNER_AD.getAdType());
            }
        }
        return data;
    }

    @Override
    public ABReportData getInterstitialReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor, boolean show, boolean isExpressType) {
        ABReportData data = null;
        if (object instanceof com.ab.ads.adapter.tt.TTInteractionAdapter) {
            com.ab.ads.adapter.tt.TTInteractionAdapter adapter = (com.ab.ads.adapter.tt.TTInteractionAdapter) object;
            /**
             * 头条插屏
             */
            if (show) {
                data = AdReportBuilder.getInstance().reportFromJsonObjectBackup(adapter.getExpressAd(), adPlacementId, customData, sseq, dspId, AdType.INTERSTITIAL.getAdType());
            } else {
                data = AdReportBuilder.getInstance().reportFromJsonObjectSecondary(adapter.getInteractionAd(), adPlacementId, customData, sseq, dspId, AdType.INTERSTITIAL.getAdType());
            }
        } else if (object instanceof com.ab.ads.adapter.tt.PangleInterstitialAd && isExpressType) {
            com.ab.ads.adapter.tt.PangleInterstitialAd adapter = (com.ab.ads.adapter.tt.PangleInterstitialAd) object;
            /**
             * 穿山甲全屏
             */
            data = AdReportBuilder.getInstance().reportFromJsonObjectTertiary(adapter.getFullScreenAd(), adPlacementId, customData, sseq, dspId, AdType.INTERSTITIAL.getAdType());
        }
        return data;
    }

    @Override
    public ABReportData getRewardVideoReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor) {
        ABReportData data = null;
        // Reward video is matched only through PangleRewardVideoAd and uses
        // reportFromJsonObjectQuaternary with AdType.REWARD_VIDEO_AD.
        if (object instanceof com.ab.ads.adapter.tt.PangleRewardVideoAd) {
            com.ab.ads.adapter.tt.PangleRewardVideoAd adapter = (com.ab.ads.adapter.tt.PangleRewardVideoAd) object;
            /**
             * 穿山甲激励视频
             */
            data = AdReportBuilder.getInstance().reportFromJsonObjectQuaternary(adapter.getRewardAd(), adPlacementId, customData, sseq, dspId, AdType.REWARD_VIDEO_AD.getAdType());
        }
        return data;
    }

    @Override
    public ABReportData getFullscreenVideoReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor) {
        ABReportData data = null;
        // reportFromJsonObjectTertiary is shared with the Pangle interstitial path above; the two
        // reports differ in the type code, FULLSCREEN_VIDEO_AD here and INTERSTITIAL there.
        if (object instanceof com.ab.ads.adapter.tt.TTFullScreenVideoAdapter) {
            com.ab.ads.adapter.tt.TTFullScreenVideoAdapter adapter = (com.ab.ads.adapter.tt.TTFullScreenVideoAdapter) object;
            /**
             * 头条全屏激励
             */
            data = AdReportBuilder.getInstance().reportFromJsonObjectTertiary(adapter.getTTAd(), adPlacementId, customData, sseq, dspId, AdType.FULLSCREEN_VIDEO_AD.getAdType());
        }
        return data;
    }

    @Override
    public ABReportData getDrawNativeReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor) {
        ABReportData data = null;
        // Self-rendered draw ads come from TTDrawNativeVideoAdapter and are tagged
        // AdType.DRAW_VIDEO_AD.
        if (object instanceof com.ab.ads.adapter.tt.TTDrawNativeVideoAdapter) {
            com.ab.ads.adapter.tt.TTDrawNativeVideoAdapter adapter = (com.ab.ads.adapter.tt.TTDrawNativeVideoAdapter) object;
            /**
             * 头条自渲染draw
             */
            data = AdReportBuilder.getInstance().reportFromDrawFeedAd(adapter.getDrawFeedAd(), adPlacementId, customData, sseq, dspId, AdType.DRAW_VIDEO_AD.getAdType());
        }
        return data;
    }

    @Override
    public ABReportData getDrawExpressReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor) {
        // Draw express requests go through getNativeExpressReportData, so a
        // TTDrawExpressVideoAdapter gets the same DRAW_VIDEO_AD report from either entry point,
        // and a Pangle template ad passed here is still tagged NATIVE_AD.
        return getNativeExpressReportData(object, adPlacementId, customData, sseq, dspId, bidFloor);
    }

    @Override
    public AdPlatform getPlatform() {
        return AdPlatform.kTTPlatform;
    }

    @Override
    public ABReportData getAudioReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor) {
        // Audio and linkage formats have no mapping for this platform and return null for any
        // input.
        return null;
    }

    @Override
    public ABReportData getLinkageReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor) {
        return null;
    }
}
