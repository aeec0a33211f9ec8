/*
 * Holds one ad platform's app id, key, placement ids and extra ids, and loads them lazily the
 * first time a support check runs. initADConfiguration first tries the server-cached array from
 * GlobalCache when the subclass allows it. It then falls back to the first ODM advert entry whose
 * type matches getODMConfigType. Subclasses supply those hooks, their names and types, and build
 * their ad objects when the matching support check returns true. saveConfiguration writes into
 * that cache, not into the fields.
 */
package com.dalvafen.modulelogin.ad.platform;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.ad.IADPlatform;
import com.bravora.commonutils.cache.GlobalCache;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.round2.JAGeneral;
import com.bravora.commonutils.utils.JAGson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseADPlatform implements IADPlatform {
    /**
     * Doubles as the loaded flag: once it is non-empty, initADConfiguration returns at once and
     * nothing is reloaded.
     */
    private String mAppId;
    private String mAppKey;

    private String mPlacementOfSplash;
    private String mPlacementOfNative;
    private String mPlacementOfInterstitial;

    /**
     * Keyed like "gdt_aid#"; stays null until a server JSON string parses or handleExtraIds runs.
     */
    private Map<String, String> mExtraIds;

    @Override
    public void attachBase(Context base) {

    }

    protected final String getAppId() {
        return mAppId;
    }

    protected final String getAppKey() {
        return mAppKey;
    }

    protected final Map<String, String> getExtras() {
        return mExtraIds;
    }

    /**
     * The placement getters do not trigger loading, so they return null until a support check has
     * run.
     */
    @Override
    public final String getPlacementIdOfSplash() {
        return mPlacementOfSplash;
    }

    @Override
    public final String getPlacementIdOfNative() {
        return mPlacementOfNative;
    }

    @Override
    public String getPlacementIdOfInterstitial() {
        return mPlacementOfInterstitial;
    }

    /**
     * True when at least one of the three placement ids is non-empty after loading.
     */
    protected final boolean supportAnyAD() {
        initADConfiguration();
        return !TextUtils.isEmpty(mPlacementOfSplash)
                || !TextUtils.isEmpty(mPlacementOfNative)
                || !TextUtils.isEmpty(mPlacementOfInterstitial);
    }

    protected final boolean supportSplash() {
        initADConfiguration();
        return !TextUtils.isEmpty(mPlacementOfSplash);
    }

    protected final boolean supportNative() {
        initADConfiguration();
        return !TextUtils.isEmpty(mPlacementOfNative);
    }

    protected final boolean supportInterstitial() {
        initADConfiguration();
        return !TextUtils.isEmpty(mPlacementOfInterstitial);
    }

    private void initADConfiguration() {
        // If loading ended with an empty app id, the next support check repeats the whole lookup.
        if (!TextUtils.isEmpty(mAppId)) {
            return;
        }

        if (supportGetConfigurationFromServer()) {
            // The array order is app id, key, splash, native and interstitial, with the extra ids
            // as JSON at index 5.
            String[] configuration = GlobalCache.getADSetting().getConfiguration4(getPlatformName());
            mAppId = configuration[0];
            mAppKey = configuration[1];
            mPlacementOfSplash = configuration[2];
            mPlacementOfNative = configuration[3];
            mPlacementOfInterstitial = configuration[4];
            try {
                // A JSON syntax error is only logged, and mExtraIds keeps its previous value.
                mExtraIds = JAGson.getInstance().fromJson(configuration[5],
                        new TypeToken<Map<String, String>>() {
                        }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // An empty cached app id falls through to the ODM list; placements read from the cache
            // stay set unless an enabled matching ODM entry overwrites them.
            if (!TextUtils.isEmpty(mAppId)) {
                return;
            }
        }

        List<JAGeneral.AdvertBean> configurations = JAODMManager.mJAODMManager.getJaGeneral().getAdvert();
        // With no ODM adverts, the fields keep whatever the server step left, possibly all null.
        if (configurations == null || configurations.isEmpty()) {
            return;
        }

        for (JAGeneral.AdvertBean configuration : configurations) {
            // Only the first entry of the matching type is used; the break below ends the search
            // even when that entry is disabled.
            if (configuration.getType() != getODMConfigType()) {
                continue;
            }

            mAppId = configuration.getId();
            mAppKey = configuration.getKey();
            // A disabled entry supplies only the id and key, so the support checks then follow
            // placements set earlier, or report false when there are none.
            if (configuration.isEnable()) {
                mPlacementOfSplash = configuration.getSplash();
                mPlacementOfNative = configuration.getNativeId();
                mPlacementOfInterstitial = configuration.getInterstitialId();
                handleExtraIds(configuration);
            }
            break;
        }
    }

    private void handleExtraIds(JAGeneral.AdvertBean configuration) {
        // The map is rebuilt from scratch. Keys end in "#", matching what BellaLor reads, and
        // empty values are left out.
        if (mExtraIds == null) {
            mExtraIds = new HashMap<>();
        } else {
            // The map is cleared in place, so a reference already returned by getExtras sees the
            // new contents.
            mExtraIds.clear();
        }

        String value;
        // For example, getId_gdt returning "1001" becomes the entry "gdt_aid#" -> "1001". The
        // later groups pair the splash, native and interstitial getters with the spid, nbid and
        // inid keys in the same way.
        value = configuration.getId_gdt();
        if (!TextUtils.isEmpty(value)) {
            mExtraIds.put("gdt_aid#", value);
        }

        value = configuration.getId_ks();
        if (!TextUtils.isEmpty(value)) {
            mExtraIds.put("ks_aid#", value);
        }

        value = configuration.getId_bd();
        if (!TextUtils.isEmpty(value)) {
            mExtraIds.put("bd_aid#", value);
        }

        value = configuration.getId_tt();
        if (!TextUtils.isEmpty(value)) {
            mExtraIds.put("tt_aid#", value);
        }
        value = configuration.getId_tt_name();
        if (!TextUtils.isEmpty(value)) {
            mExtraIds.put("tt_name#", value);
        }

        value = configuration.getSplash_gdt();
        if (!TextUtils.isEmpty(value)) {
            mExtraIds.put("gdt_spid#", value);
        }
        value = configuration.getSplash_ks();
        if (!TextUtils.isEmpty(value)) {
            mExtraIds.put("ks_spid#", value);
        }
        value = configuration.getSplash_bd();
        if (!TextUtils.isEmpty(value)) {
            mExtraIds.put("bd_spid#", value);
        }
        value = configuration.getSplash_tt();
        if (!TextUtils.isEmpty(value)) {
            mExtraIds.put("tt_spid#", value);
        }

        value = configuration.getNativeId_gdt();
        if (!TextUtils.isEmpty(value)) {
            mExtraIds.put("gdt_nbid#", value);
        }
        value = configuration.getNativeId_ks();
        if (!TextUtils.isEmpty(value)) {
            mExtraIds.put("ks_nbid#", value);
        }
        value = configuration.getNativeId_bd();
        if (!TextUtils.isEmpty(value)) {
            mExtraIds.put("bd_nbid#", value);
        }
        value = configuration.getNativeId_tt();
        if (!TextUtils.isEmpty(value)) {
            mExtraIds.put("tt_nbid#", value);
        }

        value = configuration.getInterstitialId_gdt();
        if (!TextUtils.isEmpty(value)) {
            mExtraIds.put("gdt_inid#", value);
        }
        value = configuration.getInterstitialId_ks();
        if (!TextUtils.isEmpty(value)) {
            mExtraIds.put("ks_inid#", value);
        }
        value = configuration.getInterstitialId_bd();
        if (!TextUtils.isEmpty(value)) {
            mExtraIds.put("bd_inid#", value);
        }
        value = configuration.getInterstitialId_tt();
        if (!TextUtils.isEmpty(value)) {
            mExtraIds.put("tt_inid#", value);
        }


    }

    public final void saveConfiguration(String appId, String appKey, String splashPlacement, String nativePlacement, String interstitialId,
                                        Map<String, String> extraIds) {
        // A null map is saved as null, while an empty map is serialized to JSON.
        String extras = extraIds == null ? null : JAGson.getInstance().toJson(extraIds);
        // Only the cache is written; the fields change only if a later support check loads while
        // mAppId is still empty.
        GlobalCache.getADSetting().putConfigurationOfPlacement(getPlatformName(), appId, appKey, splashPlacement, nativePlacement, interstitialId, extras);

    }

    public final String getAdChannel(Context context) {
        PackageManager pm = context.getPackageManager();
        String channel = null;
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Reads the AD_CHANNEL meta-data string from the manifest; the result is null when the
            // package lookup fails or the key is absent.
            channel = applicationInfo.metaData.getString("AD_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }


    /**
     * The ODM advert type this platform claims in the fallback lookup.
     */
    protected abstract int getODMConfigType();

    /**
     * Decides whether the cached server configuration is tried before the ODM list.
     */
    protected abstract boolean supportGetConfigurationFromServer();

    /**
     * Off by default; subclasses that allow preloading override it.
     */
    public boolean supportPreload() {
        return false;
    }
}
