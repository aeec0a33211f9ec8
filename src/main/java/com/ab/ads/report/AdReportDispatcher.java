/*
 * Finds the report data for a loaded ad object by asking each registered ReportDataInterface in
 * turn, with one static method per ad type. Each method walks AbAdConfigManager's module report
 * data list in its stored order. For each provider it looks up that provider's platform in the
 * caller's map to get the space id and resolves the platform's app id from AbAdConfigManager. It
 * then passes both, with the slot, request id and index, to the type-specific getter. The first
 * non-null result is returned; if no provider yields data, or the list is empty, the method
 * returns null.
 */
package com.ab.ads.report;

import com.ab.ads.abadinterface.AbAdConfigManager;
import com.ab.ads.abadinterface.ReportDataInterface;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.entity.ABReportData;

import java.util.Map;

public class AdReportDispatcher {

    /**
     * Example: with the list [GDT provider, TT provider] and the map {kTTPlatform: "s1"}, the GDT
     * provider is asked first with a null space id and the GDT app id. If it returns null, the TT
     * provider is asked with "s1" and the TT app id, and its result is returned. A platform
     * missing from the map gives its provider a null space id. A null map throws on the first get
     * when the list is non-empty.
     */
    public static ABReportData findNativeReportData(Object obj, Map<AdPlatform, String> map, String slotId, String reqId, int index) {
        // The list is read from the singleton on every call rather than cached, so any change to
        // it shows up in the next lookup.
        for (ReportDataInterface dataInterface : AbAdConfigManager.getInstance().getModuleReportDataList()) {
            AdPlatform platform = dataInterface.getPlatform();
            String platformSpaceId = map.get(platform);
            String appId = null;
            // Platforms outside this chain keep appId null, but their provider is still queried.
            if (platform == AdPlatform.kGDTPlatform) {
                appId = AbAdConfigManager.getInstance().getGdtId();
            } else if (platform == AdPlatform.kTTPlatform) {
                appId = AbAdConfigManager.getInstance().getTtAppId();
            } else if (platform == AdPlatform.kBDPlatform) {
                appId = AbAdConfigManager.getInstance().getBdAppId();
            } else if (platform == AdPlatform.kInMobiPlatform) {
                appId = AbAdConfigManager.getInstance().getInmobiAppId();
            } else if (platform == AdPlatform.kKSPlatform) {
                appId = AbAdConfigManager.getInstance().getKsAppId();
            }
            // A null result moves on to the next provider, so when several providers would match,
            // the list order decides which one answers.
            ABReportData report = dataInterface.getNativeReportData(obj, appId, platformSpaceId, slotId, reqId, index);
            if (report != null) {
                return report;
            }
        }
        return null;
    }

    /**
     * Same search as findNativeReportData, but for native express ads. This chain has no
     * kKSPlatform branch, so a kKSPlatform provider is called with a null appId.
     */
    public static ABReportData findNativeExpressReportData(Object obj, Map<AdPlatform, String> map, String slotId, String reqId, int index) {
        for (ReportDataInterface dataInterface : AbAdConfigManager.getInstance().getModuleReportDataList()) {
            AdPlatform platform = dataInterface.getPlatform();
            String platformSpaceId = map.get(platform);
            String appId = null;
            if (platform == AdPlatform.kGDTPlatform) {
                appId = AbAdConfigManager.getInstance().getGdtId();
            } else if (platform == AdPlatform.kTTPlatform) {
                appId = AbAdConfigManager.getInstance().getTtAppId();
            } else if (platform == AdPlatform.kBDPlatform) {
                appId = AbAdConfigManager.getInstance().getBdAppId();
            } else if (platform == AdPlatform.kInMobiPlatform) {
                appId = AbAdConfigManager.getInstance().getInmobiAppId();
            }
            ABReportData report = dataInterface.getNativeExpressReportData(obj, appId, platformSpaceId, slotId, reqId, index);
            if (report != null) {
                return report;
            }
        }
        return null;
    }

    /**
     * Splash variant; it resolves app ids for the same five platforms as the native lookup before
     * calling getSplashReportData.
     */
    public static ABReportData findSplashReportData(Object obj, Map<AdPlatform, String> map, String slotId, String reqId, int index) {
        for (ReportDataInterface dataInterface : AbAdConfigManager.getInstance().getModuleReportDataList()) {
            AdPlatform platform = dataInterface.getPlatform();
            String platformSpaceId = map.get(platform);
            String appId = null;
            if (platform == AdPlatform.kGDTPlatform) {
                appId = AbAdConfigManager.getInstance().getGdtId();
            } else if (platform == AdPlatform.kTTPlatform) {
                appId = AbAdConfigManager.getInstance().getTtAppId();
            } else if (platform == AdPlatform.kBDPlatform) {
                appId = AbAdConfigManager.getInstance().getBdAppId();
            } else if (platform == AdPlatform.kInMobiPlatform) {
                appId = AbAdConfigManager.getInstance().getInmobiAppId();
            } else if (platform == AdPlatform.kKSPlatform) {
                appId = AbAdConfigManager.getInstance().getKsAppId();
            }
            ABReportData report = dataInterface.getSplashReportData(obj, appId, platformSpaceId, slotId, reqId, index);
            if (report != null) {
                return report;
            }
        }
        return null;
    }

    /**
     * Banner variant. reExpress is forwarded untouched to every provider. As in the native express
     * lookup, a kKSPlatform provider receives a null appId.
     */
    public static ABReportData findBannerReportData(Object obj, Map<AdPlatform, String> map, String slotId, String reqId, int index, boolean reExpress) {
        for (ReportDataInterface dataInterface : AbAdConfigManager.getInstance().getModuleReportDataList()) {
            AdPlatform platform = dataInterface.getPlatform();
            String platformSpaceId = map.get(platform);
            String appId = null;
            if (platform == AdPlatform.kGDTPlatform) {
                appId = AbAdConfigManager.getInstance().getGdtId();
            } else if (platform == AdPlatform.kTTPlatform) {
                appId = AbAdConfigManager.getInstance().getTtAppId();
            } else if (platform == AdPlatform.kBDPlatform) {
                appId = AbAdConfigManager.getInstance().getBdAppId();
            } else if (platform == AdPlatform.kInMobiPlatform) {
                appId = AbAdConfigManager.getInstance().getInmobiAppId();
            }
            ABReportData report = dataInterface.getBannerReportData(obj, appId, platformSpaceId, slotId, reqId, index, reExpress);
            if (report != null) {
                return report;
            }
        }
        return null;
    }

    /**
     * Interstitial variant. forFullscreen and reExpress are forwarded unchanged to each provider,
     * which alone interprets them. All five listed platforms get their app id.
     */
    public static ABReportData findInterstitialReportData(Object obj, Map<AdPlatform, String> map, String slotId, String reqId, int index, boolean forFullscreen, boolean reExpress) {
        for (ReportDataInterface dataInterface : AbAdConfigManager.getInstance().getModuleReportDataList()) {
            AdPlatform platform = dataInterface.getPlatform();
            String platformSpaceId = map.get(platform);
            String appId = null;
            if (platform == AdPlatform.kGDTPlatform) {
                appId = AbAdConfigManager.getInstance().getGdtId();
            } else if (platform == AdPlatform.kTTPlatform) {
                appId = AbAdConfigManager.getInstance().getTtAppId();
            } else if (platform == AdPlatform.kBDPlatform) {
                appId = AbAdConfigManager.getInstance().getBdAppId();
            } else if (platform == AdPlatform.kInMobiPlatform) {
                appId = AbAdConfigManager.getInstance().getInmobiAppId();
            } else if (platform == AdPlatform.kKSPlatform) {
                appId = AbAdConfigManager.getInstance().getKsAppId();
            }
            ABReportData report = dataInterface.getInterstitialReportData(obj, appId, platformSpaceId, slotId, reqId, index, forFullscreen, reExpress);
            if (report != null) {
                return report;
            }
        }
        return null;
    }

    /**
     * Reward video variant with the full five-platform app id chain; it returns null when no
     * provider produces data.
     */
    public static ABReportData findRewardVideoReportData(Object obj, Map<AdPlatform, String> map, String slotId, String reqId, int index) {
        for (ReportDataInterface dataInterface : AbAdConfigManager.getInstance().getModuleReportDataList()) {
            AdPlatform platform = dataInterface.getPlatform();
            String platformSpaceId = map.get(platform);
            String appId = null;
            if (platform == AdPlatform.kGDTPlatform) {
                appId = AbAdConfigManager.getInstance().getGdtId();
            } else if (platform == AdPlatform.kTTPlatform) {
                appId = AbAdConfigManager.getInstance().getTtAppId();
            } else if (platform == AdPlatform.kBDPlatform) {
                appId = AbAdConfigManager.getInstance().getBdAppId();
            } else if (platform == AdPlatform.kInMobiPlatform) {
                appId = AbAdConfigManager.getInstance().getInmobiAppId();
            } else if (platform == AdPlatform.kKSPlatform) {
                appId = AbAdConfigManager.getInstance().getKsAppId();
            }
            ABReportData report = dataInterface.getRewardVideoReportData(obj, appId, platformSpaceId, slotId, reqId, index);
            if (report != null) {
                return report;
            }
        }
        return null;
    }

    /**
     * Fullscreen video variant. It differs from findInterstitialReportData with forFullscreen set:
     * it calls getFullscreenVideoReportData and takes no reExpress flag.
     */
    public static ABReportData findFullscreenVideoReportData(Object obj, Map<AdPlatform, String> map, String slotId, String reqId, int index) {
        for (ReportDataInterface dataInterface : AbAdConfigManager.getInstance().getModuleReportDataList()) {
            AdPlatform platform = dataInterface.getPlatform();
            String platformSpaceId = map.get(platform);
            String appId = null;
            if (platform == AdPlatform.kGDTPlatform) {
                appId = AbAdConfigManager.getInstance().getGdtId();
            } else if (platform == AdPlatform.kTTPlatform) {
                appId = AbAdConfigManager.getInstance().getTtAppId();
            } else if (platform == AdPlatform.kBDPlatform) {
                appId = AbAdConfigManager.getInstance().getBdAppId();
            } else if (platform == AdPlatform.kInMobiPlatform) {
                appId = AbAdConfigManager.getInstance().getInmobiAppId();
            } else if (platform == AdPlatform.kKSPlatform) {
                appId = AbAdConfigManager.getInstance().getKsAppId();
            }
            ABReportData report = dataInterface.getFullscreenVideoReportData(obj, appId, platformSpaceId, slotId, reqId, index);
            if (report != null) {
                return report;
            }
        }
        return null;
    }

    /**
     * Draw express variant. Like the native express and banner lookups, it resolves no kKSPlatform
     * app id, so that provider is queried with a null appId.
     */
    public static ABReportData findDrawExpressReportData(Object obj, Map<AdPlatform, String> map, String slotId, String reqId, int index) {
        for (ReportDataInterface dataInterface : AbAdConfigManager.getInstance().getModuleReportDataList()) {
            AdPlatform platform = dataInterface.getPlatform();
            String platformSpaceId = map.get(platform);
            String appId = null;
            if (platform == AdPlatform.kGDTPlatform) {
                appId = AbAdConfigManager.getInstance().getGdtId();
            } else if (platform == AdPlatform.kTTPlatform) {
                appId = AbAdConfigManager.getInstance().getTtAppId();
            } else if (platform == AdPlatform.kBDPlatform) {
                appId = AbAdConfigManager.getInstance().getBdAppId();
            } else if (platform == AdPlatform.kInMobiPlatform) {
                appId = AbAdConfigManager.getInstance().getInmobiAppId();
            }
            ABReportData report = dataInterface.getDrawExpressReportData(obj, appId, platformSpaceId, slotId, reqId, index);
            if (report != null) {
                return report;
            }
        }
        return null;
    }
}
