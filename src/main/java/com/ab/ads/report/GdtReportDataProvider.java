/*
 * Builds ABReportData report records from GDT ad adapters, one method per ad format. Each method
 * checks the adapter's runtime class, extracts the GDT ad object it holds and passes it to the
 * AdReportDataBuilder singleton with the placement, custom data, sseq, dspId and bidFloor values;
 * unlike the other providers, no AdType code is passed. The native express and reward video paths
 * choose between two builder methods based on a state flag on the adapter. The draw formats reuse
 * the native method, and audio and linkage always return null.
 */
package com.ab.ads.report;

import com.ab.ads.abadinterface.ReportDataInterface;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.entity.ABReportData;
import com.qq.e.ads.nativ.NativeExpressADView;

public class GdtReportDataProvider implements ReportDataInterface {

    @Override
    public ABReportData getNativeReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor) {
        // Four adapter classes are tested in order and the first match wins; a null or unrelated
        // object falls through and null is returned. The draw express and draw native entry points
        // also land here.
        ABReportData data = null;
        if (object instanceof com.ab.ads.adapter.gdt.GdtDrawExpressAdapter) {
            // The draw express adapter exposes its ad through getNativeAdData, while the other
            // three adapters below use getNativeAd, yet all four reach buildFromUnifiedAd.
            com.ab.ads.adapter.gdt.GdtDrawExpressAdapter drawExpress = (com.ab.ads.adapter.gdt.GdtDrawExpressAdapter) object;
            /**
             * 广点通墙站
             */
            data = AdReportDataBuilder.getInstance().buildFromUnifiedAd(drawExpress.getNativeAdData(), adPlacementId, customData, sseq, dspId, bidFloor);
        } else if (object instanceof com.ab.ads.adapter.gdt.GdtDrawNativeVideoAd) {
            com.ab.ads.adapter.gdt.GdtDrawNativeVideoAd drawNative = (com.ab.ads.adapter.gdt.GdtDrawNativeVideoAd) object;
            /**
             * 广点通墙站
             */
            data = AdReportDataBuilder.getInstance().buildFromUnifiedAd(drawNative.getNativeAd(), adPlacementId, customData, sseq, dspId, bidFloor);
        } else if (object instanceof com.ab.ads.adapter.gdt.GdtNativeAd) {
            com.ab.ads.adapter.gdt.GdtNativeAd nativeAd = (com.ab.ads.adapter.gdt.GdtNativeAd) object;
            /**
             * 广点通信息流
             */
            data = AdReportDataBuilder.getInstance().buildFromUnifiedAd(nativeAd.getNativeAd(), adPlacementId, customData, sseq, dspId, bidFloor);
        } else if (object instanceof com.ab.ads.adapter.gdt.GdtFullScreenVideoAd) {
            // GdtFullScreenVideoAd is reported through this native method, not through
            // getFullscreenVideoReportData, which only matches GdtInterstitialFullScreenVideoAd.
            com.ab.ads.adapter.gdt.GdtFullScreenVideoAd ad = (com.ab.ads.adapter.gdt.GdtFullScreenVideoAd) object;
            /**
             * 广点通激励全屏
             */
            data = AdReportDataBuilder.getInstance().buildFromUnifiedAd(ad.getNativeAd(), adPlacementId, customData, sseq, dspId, bidFloor);
        }
        return data;
    }

    @Override
    public ABReportData getNativeExpressReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor) {
        ABReportData data = null;
        if (object instanceof com.ab.ads.adapter.gdt.GdtNativeExpressAd) {
            com.ab.ads.adapter.gdt.GdtNativeExpressAd ad = (com.ab.ads.adapter.gdt.GdtNativeExpressAd) object;
            /**
             * 广点通模板广告
             */
            boolean rendered = ad.isRendered();
            // The rendered flag picks the source: before rendering, the report is built from the
            // express view; once rendered, it is built from the adapter's getAdData instead.
            if (!rendered) {
                // The cast throws ClassCastException if getABNativeExpressView returns anything
                // other than a NativeExpressADView, and this method does not catch it.
                NativeExpressADView nad = (NativeExpressADView) ad.getABNativeExpressView();
                data = AdReportDataBuilder.getInstance().buildFromExpressAd(nad, adPlacementId, customData, sseq, dspId, bidFloor);
            } else {
                data = AdReportDataBuilder.getInstance().buildFromRawData(ad.getAdData(), adPlacementId, customData, sseq, dspId, bidFloor);
            }

        }
        return data;
    }

    @Override
    public ABReportData getSplashReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor) {
        ABReportData data = null;
        if (object instanceof com.ab.ads.adapter.gdt.GdtSplashAd) {
            com.ab.ads.adapter.gdt.GdtSplashAd ad = (com.ab.ads.adapter.gdt.GdtSplashAd) object;
            /**
             * 广点通开屏
             */
            data = AdReportDataBuilder.getInstance().buildFromShallowData(ad.getSplashAd(), adPlacementId, customData, sseq, dspId, bidFloor);
        }
        return data;
    }

    @Override
    public ABReportData getBannerReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor, boolean show) {
        ABReportData data = null;
        if (object instanceof com.ab.ads.adapter.gdt.GdtBannerAdapter) {
            com.ab.ads.adapter.gdt.GdtBannerAdapter ad = (com.ab.ads.adapter.gdt.GdtBannerAdapter) object;
            /**
             * 广点通横幅广告
             */
            data = AdReportDataBuilder.getInstance().buildFromDeepData(ad.getBannerView(), adPlacementId, customData, sseq, dspId, bidFloor);
        }
        return data;
    }

    @Override
    public ABReportData getInterstitialReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor, boolean show, boolean isExpressType) {
        ABReportData data = null;
        // The show and isExpressType arguments are not read here, so the same interstitial report
        // is built in every case.
        if (object instanceof com.ab.ads.adapter.gdt.GdtInterstitialAd) {
            com.ab.ads.adapter.gdt.GdtInterstitialAd ad = (com.ab.ads.adapter.gdt.GdtInterstitialAd) object;
            /**
             * 广点通插屏
             */
            data = AdReportDataBuilder.getInstance().buildFromMidData(ad.getInterstitialAd(), adPlacementId, customData, sseq, dspId, bidFloor);
        }
        return data;
    }

    @Override
    public ABReportData getRewardVideoReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor) {
        ABReportData data = null;
        if (object instanceof com.ab.ads.adapter.gdt.GdtRewardVideoAd) {
            com.ab.ads.adapter.gdt.GdtRewardVideoAd ad = (com.ab.ads.adapter.gdt.GdtRewardVideoAd) object;
            /**
             * 广点通激励视频
             */
            boolean loaded = ad.isLoaded();
            // When the adapter reports isLoaded, the express reward video ad is used; otherwise
            // the builder receives the non-express getRewardVideoAd object, so the two ad kinds
            // never mix in one call.
            if (loaded) {
                data = AdReportDataBuilder.getInstance().buildFromAltData(ad.getExpressRewardVideoAd(), adPlacementId, customData, sseq, dspId, bidFloor);
            } else {
                data = AdReportDataBuilder.getInstance().buildFromReflectedField(ad.getRewardVideoAd(), adPlacementId, customData, sseq, dspId, bidFloor);
            }
        }
        return data;
    }

    @Override
    public ABReportData getFullscreenVideoReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor) {
        ABReportData data = null;
        // Full screen video is matched only through the interstitial full screen adapter, whose
        // getInterstitialAd result goes to buildFromNestedData.
        if (object instanceof com.ab.ads.adapter.gdt.GdtInterstitialFullScreenVideoAd) {
            com.ab.ads.adapter.gdt.GdtInterstitialFullScreenVideoAd ad = (com.ab.ads.adapter.gdt.GdtInterstitialFullScreenVideoAd) object;
            /**
             * 广点通全屏激励
             */
            data = AdReportDataBuilder.getInstance().buildFromNestedData(ad.getInterstitialAd(), adPlacementId, customData, sseq, dspId, bidFloor);
        }
        return data;
    }

    @Override
    public ABReportData getDrawExpressReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor) {
        // Draw express and draw native have no handling of their own; they delegate to
        // getNativeReportData, which recognises the two GDT draw adapter classes.
        return getNativeReportData(object, adPlacementId, customData, sseq, dspId, bidFloor);
    }

    @Override
    public ABReportData getDrawNativeReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor) {
        return getNativeReportData(object, adPlacementId, customData, sseq, dspId, bidFloor);
    }

    @Override
    public AdPlatform getPlatform() {
        return AdPlatform.kGDTPlatform;
    }

    @Override
    public ABReportData getAudioReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor) {
        // Audio and linkage formats are not supported for GDT and return null for any input.
        return null;
    }

    @Override
    public ABReportData getLinkageReportData(Object object, String adPlacementId, String customData, String sseq, String dspId, int bidFloor) {
        return null;
    }
}
