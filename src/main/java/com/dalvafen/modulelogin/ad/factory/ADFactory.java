/*
 * Maps numeric platform ids to ad platform implementations and builds splash, native and
 * interstitial ads from them, caching the last ad of each type. Each gen method consults the
 * matching rule class, which can veto production for any platform other than 0. It also reuses a
 * cached ad that hasn't loaded yet instead of creating a second one. Config is a write-then-commit
 * builder: exposure choices go to GlobalCache at once, while per-platform credentials are queued
 * and only handed to each platform by commit.
 */
package com.dalvafen.modulelogin.ad.factory;

import android.content.Context;

import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.ad.ISplashAD;
import com.dalvafen.modulelogin.ad.platform.BellaLor;
import com.dalvafen.modulelogin.ad.platform.AdMob;
import com.dalvafen.modulelogin.ad.platform.Drabenix;
import com.dalvafen.modulelogin.ad.platform.BaseADPlatform;
import com.dalvafen.modulelogin.ad.platform.GroMore;
import com.dalvafen.modulelogin.ad.platform.JASelf;
import com.dalvafen.modulelogin.ad.platform.Bravonor;
import com.dalvafen.modulelogin.ad.platform.Sige;
import com.dalvafen.modulelogin.ad.platform.TopOn;
import com.dalvafen.modulelogin.ad.platform.TopOnForeign;
import com.bravora.commonutils.cache.GlobalCache;

import java.util.Map;

public class ADFactory {

    /**
     * Last splash ad handed out, kept so a caller asking again before it has loaded gets the same
     * object back.
     */
    private static ISplashAD mLastSplashAD;

    /**
     * Same role for native ads; the interstitial field below works the same way.
     */
    private static IAD mLastNativeAD;

    private static IAD mLastInterstitialAD;

    // exposure parameter of ad
    public static final String AD_EXTRA_PREFIX_TT_NAME = "tt_name#";
    /**
     * Keys of the extra id map that ADExposeController fills and that reaches each platform
     * through saveConfiguration; only non-empty ids are stored under them.
     */
    public static final String AD_EXTRA_AID_PREFIX_GDT = "gdt_aid#";
    public static final String AD_EXTRA_AID_PREFIX_KS = "ks_aid#";
    public static final String AD_EXTRA_AID_PREFIX_BD = "bd_aid#";
    public static final String AD_EXTRA_AID_PREFIX_TT = "tt_aid#";

    public static final String AD_EXTRA_SPID_PREFIX_GDT = "gdt_spid#";
    public static final String AD_EXTRA_SPID_PREFIX_KS = "ks_spid#";
    public static final String AD_EXTRA_SPID_PREFIX_BD = "bd_spid#";
    public static final String AD_EXTRA_SPID_PREFIX_TT = "tt_spid#";

    public static final String AD_EXTRA_NBID_PREFIX_GDT = "gdt_nbid#";
    public static final String AD_EXTRA_NBID_PREFIX_KS = "ks_nbid#";
    public static final String AD_EXTRA_NBID_PREFIX_BD = "bd_nbid#";
    public static final String AD_EXTRA_NBID_PREFIX_TT = "tt_nbid#";

    public static final String AD_EXTRA_INID_PREFIX_GDT = "gdt_inid#";
    public static final String AD_EXTRA_INID_PREFIX_KS = "ks_inid#";
    public static final String AD_EXTRA_INID_PREFIX_BD = "bd_inid#";
    public static final String AD_EXTRA_INID_PREFIX_TT = "tt_inid#";

    private static class ConfigParam {
        int exposureType = -1;
        String appId;
        String appKey;
        String placementOfSplash;
        String placementOfNative;
        String placementOfInterstitial;
        Map<String, String> extraMaps;
    }

    public static Config edit() {
        return new Config();
    }

    public static class Config {
        /**
         * Up to five queued platform entries, filled from index 0 without gaps, so the first null
         * slot marks the end of the queue.
         */
        private final ConfigParam[] configs = new ConfigParam[5];

        private Config() {
        }

        /**
         * Stores the platform id chosen for an ad type in GlobalCache immediately, keyed by the
         * type's name; commit plays no part in it.
         */
        public Config put(int exposureType, ADTYPE type) {
            GlobalCache.getADSetting().putConfigurationOfExposure(type.getName(), exposureType);
            return this;
        }

        /**
         * Queues one platform's settings unless an entry with the same platform id is already
         * queued, in which case the call is ignored and the first values win. Example: put(3, "a",
         * ...) then put(3, "b", ...) leaves one entry with appId "a". When all five slots hold
         * other ids, the loop ends without storing anything.
         */
        public Config put(int exposureType, String appId, String appKey, String placementOfSplash, String placementOfNative, String placementOfInterstitial, Map<String, String> extraMaps) {
            for (int i = 0; i < configs.length; i++) {
                if (configs[i] == null) {
                    configs[i] = new ConfigParam();
                    configs[i].exposureType = exposureType;
                    configs[i].appId = appId;
                    configs[i].appKey = appKey;
                    configs[i].placementOfSplash = placementOfSplash;
                    configs[i].placementOfNative = placementOfNative;
                    configs[i].placementOfInterstitial = placementOfInterstitial;
                    configs[i].extraMaps = extraMaps;
                    break;
                }

                if (configs[i].exposureType == exposureType) {
                    break;
                }
            }

            return this;
        }

        public void commit() {
            // Walks the queue in insertion order and stops at the first empty slot; ids that map
            // to no platform are skipped.
            for (int i = 0; i < configs.length; i++) {
                if (configs[i] == null) {
                    break;
                }

                BaseADPlatform platform = createPlatform(configs[i].exposureType);
                if (platform != null) {
                    platform.saveConfiguration(
                            configs[i].appId, configs[i].appKey,
                            configs[i].placementOfSplash, configs[i].placementOfNative, configs[i].placementOfInterstitial,
                            configs[i].extraMaps
                    );
                }
            }
        }
    }

    /**
     * Each type's name, such as "splash", is the key under which the ad setting cache stores that
     * type's entries.
     */
    public enum ADTYPE {
        SPLASH("splash"),
        NATIVE("native"),
        INTERSTITIAL("interstitial");

        private String name;

        ADTYPE(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * Returns the cached splash while it hasn't loaded, even if the platform id has changed since;
     * once it has loaded it is dropped and a new one is produced. Platform 0 bypasses
     * SplashFactoryRule, any other id can be vetoed, and an id with no platform yields null.
     */
    public static ISplashAD genSplash(Context context, int type) {
        if (mLastSplashAD != null) {
            if (mLastSplashAD.isLoaded()) {
                mLastSplashAD = null;
            } else {
                return mLastSplashAD;
            }
        }

        if (type != 0 && SplashFactoryRule.noNeedToProductSplash(type)) {
            mLastSplashAD = null;
            return null;
        }

        mLastSplashAD = null;
        BaseADPlatform platform = createPlatform(type);
        if (platform != null) {
            mLastSplashAD = platform.obtainSplash(context);
        }

        return mLastSplashAD;
    }

    /**
     * Unlike splash, the rule check runs before the cache, so a veto also discards a pending
     * cached native ad. When cash is true, an ad is produced only if the platform reports preload
     * support; otherwise null is returned.
     */
    public static IAD genNative(Context context, int type, boolean cash) {
        if (type != 0 && NativeFactoryRule.noNeedToProductNative(type)) {
            mLastNativeAD = null;
            return null;
        }

        if (mLastNativeAD != null) {
            if (mLastNativeAD.isLoaded()) {
                mLastNativeAD = null;
            } else {
                return mLastNativeAD;
            }
        }

        mLastNativeAD = null;
        BaseADPlatform platform = createPlatform(type);
        if (platform != null) {
            if (cash) {
                if (platform.supportPreload()) {
                    mLastNativeAD = platform.obtainNative(context);
                }
            } else {
                mLastNativeAD = platform.obtainNative(context);
            }
        }

        return mLastNativeAD;
    }

    public static IAD genInterstitial(Context context, int type) {
        // The interstitial rule takes no platform id, so every non-zero platform faces the same
        // limits, while platform 0 is never vetoed.
        if (type != 0 && InterstitialFactoryRule.noNeedToProductInterstitial()) {
            mLastInterstitialAD = null;
            return null;
        }

        if (mLastInterstitialAD != null) {
            if (mLastInterstitialAD.isLoaded()) {
                mLastInterstitialAD = null;
            } else {
                return mLastInterstitialAD;
            }
        }

        mLastInterstitialAD = null;
        BaseADPlatform platform = createPlatform(type);
        if (platform != null) {
            mLastInterstitialAD = platform.obtainInterstitial(context);
        }

        return mLastInterstitialAD;
    }

    /**
     * Ids 9 to 12 go to AdMob and 5 to 8 to TopOnForeign, both of which receive the id itself. Ids
     * 0 to 4, 13 and 14 each map to one fixed platform instance, and any other id, including
     * negatives, gives null. Example: 7 yields TopOnForeign.instance(7), while 15 yields null.
     */
    private static BaseADPlatform createPlatform(int factoryID) {
        BaseADPlatform platform;
        if (factoryID >= 9 && factoryID <= 12) {
            // admob
            platform = AdMob.instance(factoryID);
        } else if (factoryID >= 5 && factoryID <= 8) {
            // topon
            platform = TopOnForeign.instance(factoryID);
        } else {
            switch (factoryID) {
                case 0:
                    platform = JASelf.instance();
                    break;
                case 1:
                    platform = Sige.instance();
                    break;
                case 2:
                    platform = Drabenix.instance();
                    break;
                case 3:
                    platform = TopOn.instance();
                    break;
                case 4:
                    platform = Bravonor.instance();
                    break;
                case 13:
                    platform = BellaLor.instance();
                    break;
                case 14:
                    platform =GroMore.instance();
                    break;
                default:
                    platform = null;
            }
        }

        return platform;
    }

}
