/*
 * Loads the server's ad exposure settings when the cached configuration is not marked effective,
 * and reports the platform id chosen for each ad type. The constructor starts an asynchronous
 * request. Its callback does three things: it records which platform serves splash, native and
 * interstitial ads; it queues each platform's app id, key, placement ids and extra ids in an
 * ADFactory.Config; and it commits them so each platform saves its own settings. The three getters
 * only read back the platform ids stored in GlobalCache, so before the first successful response
 * they return whatever the cache already holds.
 */
package com.dalvafen.modulelogin.ad;

import android.text.TextUtils;

import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.user.AdShowDetail;
import com.dalvafen.http.pojo.user.ConfigDetail;
import com.dalvafen.http.pojo.user.DetailParameter;
import com.dalvafen.http.pojo.user.RatioAdInfo;
import com.dalvafen.modulelogin.ad.factory.ADFactory;
import com.bravora.commonutils.cache.GlobalCache;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ADExposeController {

    /**
     * The request only runs when the ad setting reports its configuration as not effective;
     * otherwise the cached platform choices stay in use and no network call is made.
     */
    protected ADExposeController() {
        if (!GlobalCache.getADSetting().isConfigurationEffective()) {
            requestExposeParam();
        }
    }

    private void requestExposeParam() {
        // Asks the cloud controller for the settings of all ad types at once with the "all"
        // argument; the result arrives later on the listener, so the constructor returns without
        // waiting.
        OpenAPIManager.getInstance().getCloudController().ratioControlAd("all", RatioAdInfo.class, new JAResultListener<Integer, RatioAdInfo>() {

            @Override
            public void onResultBack(Integer seq, RatioAdInfo info, IOException error) {
                // Only a response with sequence 1 and ack "200" is applied; any other result
                // leaves the previously cached settings as they are.
                if (seq == 1 && info.getAck().equals("200")) {
                    AdShowDetail showDetail = info.getData();
                    if (showDetail == null) return;
                    ADFactory.Config config = ADFactory.edit();
                    // These platform ids are written to GlobalCache as each put runs, not at
                    // commit, so the getters see the new platform choice as soon as these calls
                    // return.
                    config.put(showDetail.getSplashAd(), ADFactory.ADTYPE.SPLASH)
                            .put(showDetail.getDevNative(), ADFactory.ADTYPE.NATIVE)
                            .put(showDetail.getDevInterstitial(), ADFactory.ADTYPE.INTERSTITIAL);
                    // The order of the keyed puts below matters: Config keeps only the first entry
                    // per platform id, so if splash and native both use platform 3, the splash
                    // parameters are the ones saved and the native put is ignored.
                    ConfigDetail detail = showDetail.getConfig();
                    if (detail == null) {
                        // Without a config block each selected platform is still queued, with
                        // every credential and the extra map set to null, so commit asks those
                        // platforms to save empty settings.
                        config.put(showDetail.getSplashAd(), null, null, null, null, null, null);
                        config.put(showDetail.getDevNative(), null, null, null, null, null, null);
                        config.put(showDetail.getDevInterstitial(), null, null, null, null, null, null);
                    } else {
                        DetailParameter param = detail.getSplashAd();
                        if (param != null) {
                            Map<String, String> extraMaps = handleExtraIds(param);
                            config.put(showDetail.getSplashAd(), param.getAppid(), param.getAppkey(), param.getSpid(), param.getNbid(), param.getInid(), extraMaps);
                            // The splash display count comes from the same parameter block; when
                            // the block is missing, -1 is stored as the count alongside null
                            // credentials.
                            GlobalCache.getADSetting().putDisplayTimesOfSplash(param.getSptimes());
                        } else {
                            config.put(showDetail.getSplashAd(), null, null, null, null, null, null);
                            GlobalCache.getADSetting().putDisplayTimesOfSplash(-1);
                        }
                        param = detail.getDevNative();
                        if (param != null) {
                            Map<String, String> extraMaps = handleExtraIds(param);
                            config.put(showDetail.getDevNative(), param.getAppid(), param.getAppkey(), param.getSpid(), param.getNbid(), param.getInid(), extraMaps);
                        } else {
                            config.put(showDetail.getDevNative(), null, null, null, null, null, null);
                        }
                        param = detail.getDevInterstitial();
                        if (param != null) {
                            Map<String, String> extraMaps = handleExtraIds(param);
                            config.put(showDetail.getDevInterstitial(), param.getAppid(), param.getAppkey(), param.getSpid(), param.getNbid(), param.getInid(), extraMaps);
                        } else {
                            config.put(showDetail.getDevInterstitial(), null, null, null, null, null, null);
                        }
                    }

                    // Hands every queued platform entry to its platform object for saving; until
                    // this call the credentials exist only in this Config instance.
                    config.commit();
                }
            }
        });
    }

    /**
     * Platform ids are read from the cache on every call, so a newly committed choice applies to
     * the next ad requested.
     */
    protected final int getSplashPlatform() {
        return GlobalCache.getADSetting().getExposePlatformOf(ADFactory.ADTYPE.SPLASH.getName());
    }

    protected final int getNativeBannerPlatform() {
        return GlobalCache.getADSetting().getExposePlatformOf(ADFactory.ADTYPE.NATIVE.getName());
    }

    protected final int getInterstitialPlatform() {
        return GlobalCache.getADSetting().getExposePlatformOf(ADFactory.ADTYPE.INTERSTITIAL.getName());
    }

    /**
     * Collects the per-network extra ids of one parameter block into a map keyed by the ADFactory
     * prefix constants. A value is added only when it is non-empty, so null and "" are both
     * skipped, and a block with no extras yields an empty map, never null. A fresh map is built
     * per call, so each queued platform entry gets its own instance.
     */
    private Map<String, String> handleExtraIds(DetailParameter param) {
        Map<String, String> config = new HashMap<>();
        String ad_config_append_1 = param.getAppid_gdt();
        if (!TextUtils.isEmpty(ad_config_append_1)) {
            config.put(ADFactory.AD_EXTRA_AID_PREFIX_GDT, ad_config_append_1);
        }
        String ad_config_append_2 = param.getAppid_ks();
        if (!TextUtils.isEmpty(ad_config_append_2)) {
            config.put(ADFactory.AD_EXTRA_AID_PREFIX_KS, ad_config_append_2);
        }
        String ad_config_append_3 = param.getAppid_bd();
        if (!TextUtils.isEmpty(ad_config_append_3)) {
            config.put(ADFactory.AD_EXTRA_AID_PREFIX_BD, ad_config_append_3);
        }
        String ad_config_append_4 = param.getAppid_tt();
        if (!TextUtils.isEmpty(ad_config_append_4)) {
            config.put(ADFactory.AD_EXTRA_AID_PREFIX_TT, ad_config_append_4);
        }
        String ad_config_append_5 = param.getAppname_tt();
        if (!TextUtils.isEmpty(ad_config_append_5)) {
            config.put(ADFactory.AD_EXTRA_PREFIX_TT_NAME, ad_config_append_5);
        }
        String ad_config_append_11 = param.getSpid_gdt();
        if (!TextUtils.isEmpty(ad_config_append_11)) {
            config.put(ADFactory.AD_EXTRA_SPID_PREFIX_GDT, ad_config_append_11);
        }
        String ad_config_append_12 = param.getSpid_ks();
        if (!TextUtils.isEmpty(ad_config_append_12)) {
            config.put(ADFactory.AD_EXTRA_SPID_PREFIX_KS, ad_config_append_12);
        }
        String ad_config_append_13 = param.getSpid_bd();
        if (!TextUtils.isEmpty(ad_config_append_13)) {
            config.put(ADFactory.AD_EXTRA_SPID_PREFIX_BD, ad_config_append_13);
        }
        String ad_config_append_14 = param.getSpid_tt();
        if (!TextUtils.isEmpty(ad_config_append_14)) {
            config.put(ADFactory.AD_EXTRA_SPID_PREFIX_TT, ad_config_append_14);
        }
        String ad_config_append_21 = param.getNbid_gdt();
        if (!TextUtils.isEmpty(ad_config_append_21)) {
            config.put(ADFactory.AD_EXTRA_NBID_PREFIX_GDT, ad_config_append_21);
        }
        String ad_config_append_22 = param.getNbid_ks();
        if (!TextUtils.isEmpty(ad_config_append_22)) {
            config.put(ADFactory.AD_EXTRA_NBID_PREFIX_KS, ad_config_append_22);
        }
        String ad_config_append_23 = param.getNbid_bd();
        if (!TextUtils.isEmpty(ad_config_append_23)) {
            config.put(ADFactory.AD_EXTRA_NBID_PREFIX_BD, ad_config_append_23);
        }
        String ad_config_append_24 = param.getNbid_tt();
        if (!TextUtils.isEmpty(ad_config_append_24)) {
            config.put(ADFactory.AD_EXTRA_NBID_PREFIX_TT, ad_config_append_24);
        }
        String ad_config_append_31 = param.getInid_gdt();
        if (!TextUtils.isEmpty(ad_config_append_31)) {
            config.put(ADFactory.AD_EXTRA_INID_PREFIX_GDT, ad_config_append_31);
        }
        String ad_config_append_32 = param.getInid_ks();
        if (!TextUtils.isEmpty(ad_config_append_32)) {
            config.put(ADFactory.AD_EXTRA_INID_PREFIX_KS, ad_config_append_32);
        }
        String ad_config_append_33 = param.getInid_bd();
        if (!TextUtils.isEmpty(ad_config_append_33)) {
            config.put(ADFactory.AD_EXTRA_INID_PREFIX_BD, ad_config_append_33);
        }
        String ad_config_append_34 = param.getInid_tt();
        if (!TextUtils.isEmpty(ad_config_append_34)) {
            config.put(ADFactory.AD_EXTRA_INID_PREFIX_TT, ad_config_append_34);
        }

        return config;
    }
}
