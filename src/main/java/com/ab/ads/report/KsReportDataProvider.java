/*
 * Maps Kuaishou ad adapters to ABReportData report records, one method per ad format. Each method
 * checks the object's runtime class, unwraps the SDK ad from the matching Ks adapter and calls a
 * format-specific method on the ReportDataBuilder singleton, passing placement, custom data, sseq,
 * dspId and an AdType code. bidFloor, show and isExpressType are never read. Banner, draw native,
 * audio and linkage are not mapped and return null, as does any input of the wrong class.
 */
package com.ab.ads.report;

import com.ab.ads.abadinterface.ReportDataInterface;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.constant.AdType;
import com.ab.ads.entity.ABReportData;

public class KsReportDataProvider implements ReportDataInterface {

    @Override
    public ABReportData getNativeReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor) {
        // Null unless object is a KsNativeAdAdapter; a null object also gives null because
        // instanceof rejects it.
        ABReportData data = null;
        if (object instanceof com.ab.ads.adapter.KsNativeAdAdapter) {
            com.ab.ads.adapter.KsNativeAdAdapter ad = (com.ab.ads.adapter.KsNativeAdAdapter) object;
            /**
             * 快手信息流
             */
            data = ReportDataBuilder.getInstance().buildReportFromObjectB(ad.getNativeAd(), adPlacementId, customData, sseq, dspId, AdType.NATIVE_AD.getAdType());
        }
        return data;
    }

    @Override
    public ABReportData getNativeExpressReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor) {
        ABReportData data = null;
        // Template ads come from KsFeedAdAdapter and are tagged AdType.NATIVE_AD, the same code
        // used for the self-rendered native path above.
        if (object instanceof com.ab.ads.adapter.KsFeedAdAdapter) {
            com.ab.ads.adapter.KsFeedAdAdapter ad = (com.ab.ads.adapter.KsFeedAdAdapter) object;
            /**
             * 快手模版
             */
            data = ReportDataBuilder.getInstance().buildReportFromFeedAd(ad.getFeedAd(), adPlacementId, customData, sseq, dspId, AdType.NATIVE_AD.getAdType());
        }
        return data;
    }

    @Override
    public ABReportData getSplashReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor) {
        ABReportData data = null;
        // The splash ad is unwrapped with getKsSplashAd and reported as AdType.SPLASH_AD.
        if (object instanceof com.ab.ads.adapter.KsSplashAdapter) {
            com.ab.ads.adapter.KsSplashAdapter ad = (com.ab.ads.adapter.KsSplashAdapter) object;
            /**
             * 快手开屏
             */
            data = ReportDataBuilder.getInstance().buildReportFromObject(ad.getKsSplashAd(), adPlacementId, customData, sseq, dspId, AdType.SPLASH_AD.getAdType());
        }
        return data;
    }

    @Override
    public ABReportData getBannerReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor, boolean show) {
        // No banner mapping exists for this platform, so every banner request returns null,
        // whatever the show flag says.
        return null;
    }

    @Override
    public ABReportData getInterstitialReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor, boolean show, boolean isExpressType) {
        ABReportData data = null;
        // Interstitial reports ignore show and isExpressType; a KsInterstitialAdAdapter always
        // goes to buildReportFromObjectC.
        if (object instanceof com.ab.ads.adapter.KsInterstitialAdAdapter) {
            com.ab.ads.adapter.KsInterstitialAdAdapter ad = (com.ab.ads.adapter.KsInterstitialAdAdapter) object;
            /**
             * 快手插屏
             */
            data = ReportDataBuilder.getInstance().buildReportFromObjectC(ad.getInterstitialAd(), adPlacementId, customData, sseq, dspId, AdType.INTERSTITIAL.getAdType());

        }
        return data;
    }

    @Override
    public ABReportData getRewardVideoReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor) {
        ABReportData data = null;
        // Reward video uses buildReportFromObjectD with AdType.REWARD_VIDEO_AD; bidFloor is
        // dropped here too.
        if (object instanceof com.ab.ads.adapter.KsRewardVideoAdAdapter) {
            com.ab.ads.adapter.KsRewardVideoAdAdapter ad = (com.ab.ads.adapter.KsRewardVideoAdAdapter) object;
            /**
             * 快手激励视频
             */
            data = ReportDataBuilder.getInstance().buildReportFromObjectD(ad.getKsRewardVideoAd(), adPlacementId, customData, sseq, dspId, AdType.REWARD_VIDEO_AD.getAdType());

        }
        return data;
    }

    @Override
    public ABReportData getFullscreenVideoReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor) {
        ABReportData data = null;
        // Full screen video is tagged AdType.FULLSCREEN_VIDEO_AD, a type code of its own rather
        // than the reward video code.
        if (object instanceof com.ab.ads.adapter.KsFullScreenVideoAdAdapter) {
            com.ab.ads.adapter.KsFullScreenVideoAdAdapter ad = (com.ab.ads.adapter.KsFullScreenVideoAdAdapter) object;
            /**
             * 快手全屏激励视频
             */
            data = ReportDataBuilder.getInstance().buildReportFromObjectE(ad.getFullScreenAd(), adPlacementId, customData, sseq, dspId, AdType.FULLSCREEN_VIDEO_AD.getAdType());

        }
        return data;
    }

    @Override
    public ABReportData getDrawExpressReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor) {
        ABReportData data = null;
        // Draw ads are only handled on the express entry point, tagged AdType.DRAW_VIDEO_AD; the
        // draw native method below returns null even for a KsDrawAdAdapter.
        if (object instanceof com.ab.ads.adapter.KsDrawAdAdapter) {
            com.ab.ads.adapter.KsDrawAdAdapter ad = (com.ab.ads.adapter.KsDrawAdAdapter) object;
            /**
             * 快手draw
             */
            data = ReportDataBuilder.getInstance().buildReportFromDrawAd(ad.getDrawAd(), adPlacementId, customData, sseq, dspId, AdType.DRAW_VIDEO_AD.getAdType());
        }
        return data;
    }

    @Override
    public ABReportData getDrawNativeReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor) {
        return null;
    }

    @Override
    public AdPlatform getPlatform() {
        // Identifies this provider as the Kuaishou one among the ReportDataInterface
        // implementations.
        return AdPlatform.kKSPlatform;
    }

    @Override
    public ABReportData getAudioReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor) {
        // Audio and linkage have no Kuaishou mapping and always return null.
        return null;
    }

    @Override
    public ABReportData getLinkageReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor) {
        return null;
    }
}
