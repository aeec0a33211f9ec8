/*
 * Turns one ad object, plus its slot id, placement id and AdData, into a request report that is
 * sent at once. Nothing is returned and no state is kept between calls, so the methods can be
 * called in any order. Each method reads the ad's source platform several times and writes its
 * enum ordinal as a decimal string. It adds the union placement id only for a non-zero ordinal,
 * adds the creative uid only when it is not empty, and picks an app id from AbAdConfigManager for
 * four known platforms. The entity is filled before the single report call, which is the last step
 * of each method.
 */
package com.ab.ads.report;

import com.ab.ads.abadinterface.ABBannerAd;
import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.abadinterface.ABInterstitialAd;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.ABRewardVideoAd;
import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.AbAdConfigManager;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.bellalor.BellaLorManager;
import com.ab.ads.entity.AdData;
import com.ab.ads.entity.AdReportEntity;
import com.ab.ads.entity.ReportType;
import com.bellalor.commonlib.utils.StringUtils;

/**
 * Builds one REQUEST-type AdReportEntity for each ad request and passes it, together with the
 * AdData, to the reporter from BellaLorManager. The methods differ only in which ad interface they
 * read. The rewarded-video variant also carries the reward info.
 */
public class AdReportHelper {

    /**
     * Splash variant. slotId and placementId are copied as given with no check, so null or empty
     * values go into the report unchanged.
     */
    public static void reportSplashRequest(ABSplashAd splashAd,String slotId, String placementId, AdData adData){
        AdReportEntity adReportEntity = new AdReportEntity();
        adReportEntity.setSlotId(slotId);
        adReportEntity.setPlacementId(placementId);
        adReportEntity.setReportType(ReportType.REQUEST.getReportType());
        // The code is the constant's position in AdPlatform, so reordering or inserting constants
        // in that enum changes the codes every method here sends. For example, a platform with
        // ordinal 3 is reported as "3". A null platform throws NullPointerException here, before
        // anything is reported.
        adReportEntity.setPlatformCode(""+splashAd.getAdSourcePlatform().ordinal());
        // Ordinal 0, the first constant declared in AdPlatform, gets no union placement id. Any
        // other ordinal has unionPlacementId copied as returned, with no emptiness check.
        if(splashAd.getAdSourcePlatform().ordinal()!=0){
            adReportEntity.setUnionPlacementId(splashAd.unionPlacementId());
        }
        // When StringUtils.isEmpty reports the uid empty, setCreativeUid is never called, so the
        // field keeps whatever value the new entity started with.
        if(!StringUtils.isEmpty(splashAd.getCreativeUid())){
            adReportEntity.setCreativeUid(splashAd.getCreativeUid());
        }
        // Only these four platforms get an app id, each from its own AbAdConfigManager getter. For
        // any other platform no app id is set by this method.
        if(splashAd.getAdSourcePlatform().equals(AdPlatform.kBDPlatform)){
            adReportEntity.setAppId(AbAdConfigManager.getInstance().getBdAppId());
        }else if(splashAd.getAdSourcePlatform().equals(AdPlatform.kGDTPlatform)){
            adReportEntity.setAppId(AbAdConfigManager.getInstance().getGdtId());
        }else if(splashAd.getAdSourcePlatform().equals(AdPlatform.kTTPlatform)){
            adReportEntity.setAppId(AbAdConfigManager.getInstance().getTtAppId());
        }else if(splashAd.getAdSourcePlatform().equals(AdPlatform.kKSPlatform)){
            adReportEntity.setAppId(AbAdConfigManager.getInstance().getKsAppId());
        }
        // Reporting is the last step, so every field set above is already in place when the
        // reporter receives the entity. The AdData is passed alongside it without being read here.
        BellaLorManager.getInstance().getReporter().report(adReportEntity,adData);
    }

    /**
     * Interstitial variant. It follows the splash steps except for how the creative uid is first
     * copied.
     */
    public static void reportInterstitialRequest(ABInterstitialAd splashAd,String slotId, String placementId, AdData adData){
        AdReportEntity adReportEntity = new AdReportEntity();
        adReportEntity.setSlotId(slotId);
        adReportEntity.setPlacementId(placementId);
        adReportEntity.setReportType(ReportType.REQUEST.getReportType());
        adReportEntity.setPlatformCode(""+splashAd.getAdSourcePlatform().ordinal());
        // Unlike the other variants, the uid is copied here without the emptiness check, so an
        // empty uid still reaches the entity. The guarded copy below then sets the same value
        // again when it is not empty.
        adReportEntity.setCreativeUid(splashAd.getCreativeUid());
        if(splashAd.getAdSourcePlatform().ordinal()!=0){
            adReportEntity.setUnionPlacementId(splashAd.unionPlacementId());
        }
        if(!StringUtils.isEmpty(splashAd.getCreativeUid())){
            adReportEntity.setCreativeUid(splashAd.getCreativeUid());
        }
        // equals on enum constants matches by identity, so at most one branch of this chain runs
        // and the first match skips the rest.
        if(splashAd.getAdSourcePlatform().equals(AdPlatform.kBDPlatform)){
            adReportEntity.setAppId(AbAdConfigManager.getInstance().getBdAppId());
        }else if(splashAd.getAdSourcePlatform().equals(AdPlatform.kGDTPlatform)){
            adReportEntity.setAppId(AbAdConfigManager.getInstance().getGdtId());
        }else if(splashAd.getAdSourcePlatform().equals(AdPlatform.kTTPlatform)){
            adReportEntity.setAppId(AbAdConfigManager.getInstance().getTtAppId());
        }else if(splashAd.getAdSourcePlatform().equals(AdPlatform.kKSPlatform)){
            adReportEntity.setAppId(AbAdConfigManager.getInstance().getKsAppId());
        }
        BellaLorManager.getInstance().getReporter().report(adReportEntity,adData);
    }

    /**
     * Banner variant. It has the same steps and rules as the splash variant, read from the
     * ABBannerAd interface.
     */
    public static void reportBannerRequest(ABBannerAd bannerAd,String slotId, String placementId, AdData adData){
        AdReportEntity adReportEntity = new AdReportEntity();
        adReportEntity.setSlotId(slotId);
        adReportEntity.setPlacementId(placementId);
        adReportEntity.setReportType(ReportType.REQUEST.getReportType());
        // The platform getter is called again for each check below rather than stored once, so
        // each check uses a fresh call on the ad.
        adReportEntity.setPlatformCode(""+bannerAd.getAdSourcePlatform().ordinal());
        // Worked case: ordinal 0 leaves the union placement id unset, while ordinal 2 gives
        // platform code "2" and copies bannerAd.unionPlacementId().
        if(bannerAd.getAdSourcePlatform().ordinal()!=0){
            adReportEntity.setUnionPlacementId(bannerAd.unionPlacementId());
        }
        if(!StringUtils.isEmpty(bannerAd.getCreativeUid())){
            adReportEntity.setCreativeUid(bannerAd.getCreativeUid());
        }
        if(bannerAd.getAdSourcePlatform().equals(AdPlatform.kBDPlatform)){
            adReportEntity.setAppId(AbAdConfigManager.getInstance().getBdAppId());
        }else if(bannerAd.getAdSourcePlatform().equals(AdPlatform.kGDTPlatform)){
            adReportEntity.setAppId(AbAdConfigManager.getInstance().getGdtId());
        }else if(bannerAd.getAdSourcePlatform().equals(AdPlatform.kTTPlatform)){
            adReportEntity.setAppId(AbAdConfigManager.getInstance().getTtAppId());
        }else if(bannerAd.getAdSourcePlatform().equals(AdPlatform.kKSPlatform)){
            adReportEntity.setAppId(AbAdConfigManager.getInstance().getKsAppId());
        }
        // One report per call. Calling this twice for the same request sends two REQUEST reports.
        BellaLorManager.getInstance().getReporter().report(adReportEntity,adData);
    }

    /**
     * Native variant. The ad must be non-null, because its getters run before the entity is sent.
     * A null ad throws NullPointerException and nothing is reported.
     */
    public static void reportNativeRequest(ABNativeAd nativeAd,String slotId, String placementId, AdData adData){
        AdReportEntity adReportEntity = new AdReportEntity();
        adReportEntity.setSlotId(slotId);
        adReportEntity.setPlacementId(placementId);
        adReportEntity.setReportType(ReportType.REQUEST.getReportType());
        adReportEntity.setPlatformCode(""+nativeAd.getAdSourcePlatform().ordinal());
        if(nativeAd.getAdSourcePlatform().ordinal()!=0){
            adReportEntity.setUnionPlacementId(nativeAd.unionPlacementId());
        }
        if(!StringUtils.isEmpty(nativeAd.getCreativeUid())){
            adReportEntity.setCreativeUid(nativeAd.getCreativeUid());
        }
        // The app id depends only on the platform, not on the slot or placement, so all native
        // requests for one platform share the same configured id.
        if(nativeAd.getAdSourcePlatform().equals(AdPlatform.kBDPlatform)){
            adReportEntity.setAppId(AbAdConfigManager.getInstance().getBdAppId());
        }else if(nativeAd.getAdSourcePlatform().equals(AdPlatform.kGDTPlatform)){
            adReportEntity.setAppId(AbAdConfigManager.getInstance().getGdtId());
        }else if(nativeAd.getAdSourcePlatform().equals(AdPlatform.kTTPlatform)){
            adReportEntity.setAppId(AbAdConfigManager.getInstance().getTtAppId());
        }else if(nativeAd.getAdSourcePlatform().equals(AdPlatform.kKSPlatform)){
            adReportEntity.setAppId(AbAdConfigManager.getInstance().getKsAppId());
        }
        BellaLorManager.getInstance().getReporter().report(adReportEntity,adData);
    }

    /**
     * Native express variant. It has the same steps as the splash variant, read from the
     * ABNativeExpressAd interface.
     */
    public static void reportNativeExpressRequest(ABNativeExpressAd nativeExpressAd,String slotId, String placementId, AdData adData){
        AdReportEntity adReportEntity = new AdReportEntity();
        adReportEntity.setSlotId(slotId);
        adReportEntity.setPlacementId(placementId);
        adReportEntity.setReportType(ReportType.REQUEST.getReportType());
        adReportEntity.setPlatformCode(""+nativeExpressAd.getAdSourcePlatform().ordinal());
        if(nativeExpressAd.getAdSourcePlatform().ordinal()!=0){
            adReportEntity.setUnionPlacementId(nativeExpressAd.unionPlacementId());
        }
        if(!StringUtils.isEmpty(nativeExpressAd.getCreativeUid())){
            adReportEntity.setCreativeUid(nativeExpressAd.getCreativeUid());
        }
        // If a platform is added to AdPlatform and needs an app id, a branch must be added to this
        // chain in every method of this class.
        if(nativeExpressAd.getAdSourcePlatform().equals(AdPlatform.kBDPlatform)){
            adReportEntity.setAppId(AbAdConfigManager.getInstance().getBdAppId());
        }else if(nativeExpressAd.getAdSourcePlatform().equals(AdPlatform.kGDTPlatform)){
            adReportEntity.setAppId(AbAdConfigManager.getInstance().getGdtId());
        }else if(nativeExpressAd.getAdSourcePlatform().equals(AdPlatform.kTTPlatform)){
            adReportEntity.setAppId(AbAdConfigManager.getInstance().getTtAppId());
        }else if(nativeExpressAd.getAdSourcePlatform().equals(AdPlatform.kKSPlatform)){
            adReportEntity.setAppId(AbAdConfigManager.getInstance().getKsAppId());
        }
        BellaLorManager.getInstance().getReporter().report(adReportEntity,adData);
    }

    /**
     * Full-screen video variant. It carries no reward info, unlike the rewarded-video variant
     * below.
     */
    public static void reportFullScreenVideoRequest(ABFullScreenVideoAd fullScreenVideoAd,String slotId, String placementId, AdData adData){
        AdReportEntity adReportEntity = new AdReportEntity();
        adReportEntity.setSlotId(slotId);
        adReportEntity.setPlacementId(placementId);
        adReportEntity.setReportType(ReportType.REQUEST.getReportType());
        adReportEntity.setPlatformCode(""+fullScreenVideoAd.getAdSourcePlatform().ordinal());
        // As in the other variants, the union placement id depends on the ordinal alone, not on
        // whether the ad actually has one.
        if(fullScreenVideoAd.getAdSourcePlatform().ordinal()!=0){
            adReportEntity.setUnionPlacementId(fullScreenVideoAd.unionPlacementId());
        }
        if(!StringUtils.isEmpty(fullScreenVideoAd.getCreativeUid())){
            adReportEntity.setCreativeUid(fullScreenVideoAd.getCreativeUid());
        }
        if(fullScreenVideoAd.getAdSourcePlatform().equals(AdPlatform.kBDPlatform)){
            adReportEntity.setAppId(AbAdConfigManager.getInstance().getBdAppId());
        }else if(fullScreenVideoAd.getAdSourcePlatform().equals(AdPlatform.kGDTPlatform)){
            adReportEntity.setAppId(AbAdConfigManager.getInstance().getGdtId());
        }else if(fullScreenVideoAd.getAdSourcePlatform().equals(AdPlatform.kTTPlatform)){
            adReportEntity.setAppId(AbAdConfigManager.getInstance().getTtAppId());
        }else if(fullScreenVideoAd.getAdSourcePlatform().equals(AdPlatform.kKSPlatform)){
            adReportEntity.setAppId(AbAdConfigManager.getInstance().getKsAppId());
        }
        BellaLorManager.getInstance().getReporter().report(adReportEntity,adData);
    }

    /**
     * Rewarded-video variant, the only method here that reads reward info from the ad.
     */
    public static void reportRewardVideoRequest(ABRewardVideoAd rewardVideoAd,String slotId, String placementId, AdData adData){
        AdReportEntity adReportEntity = new AdReportEntity();
        adReportEntity.setSlotId(slotId);
        adReportEntity.setPlacementId(placementId);
        adReportEntity.setReportType(ReportType.REQUEST.getReportType());
        adReportEntity.setPlatformCode(""+rewardVideoAd.getAdSourcePlatform().ordinal());
        // The reward info is copied for every platform, including ordinal 0, and before any
        // platform check, with no emptiness guard.
        adReportEntity.setRewardInfo(rewardVideoAd.getRewardInfo());
        if(rewardVideoAd.getAdSourcePlatform().ordinal()!=0){
            adReportEntity.setUnionPlacementId(rewardVideoAd.unionPlacementId());
        }
        if(!StringUtils.isEmpty(rewardVideoAd.getCreativeUid())){
            adReportEntity.setCreativeUid(rewardVideoAd.getCreativeUid());
        }
        if(rewardVideoAd.getAdSourcePlatform().equals(AdPlatform.kBDPlatform)){
            adReportEntity.setAppId(AbAdConfigManager.getInstance().getBdAppId());
        }else if(rewardVideoAd.getAdSourcePlatform().equals(AdPlatform.kGDTPlatform)){
            adReportEntity.setAppId(AbAdConfigManager.getInstance().getGdtId());
        }else if(rewardVideoAd.getAdSourcePlatform().equals(AdPlatform.kTTPlatform)){
            adReportEntity.setAppId(AbAdConfigManager.getInstance().getTtAppId());
        }else if(rewardVideoAd.getAdSourcePlatform().equals(AdPlatform.kKSPlatform)){
            adReportEntity.setAppId(AbAdConfigManager.getInstance().getKsAppId());
        }
        // The reward info travels inside the entity, so the reporter receives it together with the
        // slot, placement and platform fields.
        BellaLorManager.getInstance().getReporter().report(adReportEntity,adData);
    }
}
