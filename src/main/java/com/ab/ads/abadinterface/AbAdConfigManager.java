/*
 * Holds the process-wide ad configuration as one lazily created instance: per-platform app ids and
 * flags, the set of enabled platforms, server-supplied ordering lists, and a cache of ad entries
 * keyed by placement id and then by ad id. Setup depends on order: setContext and the app-id
 * setters must run before buildPlatform, initModule and initOtherSdk, because those read the
 * stored context and ids. buildPlatform fills platformSet, which getListByAdIdx and
 * getListByAdPlacementId then use to filter their ordinals. Cache writes are mirrored to shared
 * preferences as JSON, and initCacheAd loads them back.
 */
package com.ab.ads.abadinterface;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ab.ads.PlatformModule;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.adapter.AdIdGenerator;
import com.ab.ads.core.ModuleHandlerImpl;
import com.ab.ads.entity.AdCacheBean;
import com.ab.ads.entity.AdData;
import com.ab.ads.util.DeviceInfoHelper;
import com.StringDecryptor;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.sdk.QbSdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 保存联运 AppID等常量
 */
public class AbAdConfigManager {

    private static final String TAG = StringDecryptor.decrypt(new byte[]{}, "");

    private Context mContext;
    private boolean isNeedBD;
    private boolean isNeedGDT;
    private boolean isNeedInMobi;
    private boolean isNeedKS;
    private boolean isNeedTT;

    private String abAppid;
    private String bdAppId;
    private String gdtId;
    private String inmobiAppId;
    private String ksAppId;
    private String ttAppId;
    private String ttAppName;

    private String adMarkUrl;
    private String mUserAgent;

    /**
     * The outer key is the placement id passed as pid and the inner key is the ad id. The outer
     * map is concurrent, but each inner map is a plain HashMap made by putCacheAd or loaded by
     * initCacheAd. The whole structure is what gets serialized to preferences.
     */
    private Map<String, Map<String, AdCacheBean>> adCacheMap = new ConcurrentHashMap<>();
    private boolean hasQbSdk;
    /**
     * Maps an ad index to an ordered list of AdPlatform ordinal values; updateSortList replaces it
     * wholesale.
     */
    private Map<Integer, List<Integer>> sortMap = new ConcurrentHashMap<>();
    /**
     * Same kind of ordering, keyed by placement id instead; updateFrequencySortList replaces it.
     */
    private Map<String, List<Integer>> mFrequencySortMap = new ConcurrentHashMap<>();
    private Map methodMap = new ConcurrentHashMap<>();
    private Map placementSortMap = new ConcurrentHashMap<>();
    /**
     * Platforms currently enabled. buildPlatform rebuilds it, removePlatform shrinks it, and it
     * decides which ordinals survive in the sort lists.
     */
    private Set<AdPlatform> platformSet = new HashSet<>();

    /**
     * buildPlatform fills this with AdPlatform ordinal to app id for each third-party platform
     * that has a non-empty id; nothing here clears it.
     */
    private Map<Integer, String> unionAppIdMap = new HashMap<>();
    /**
     * This list and the next are returned by reference from their getters, so entries callers add
     * are kept here; this class never adds to them itself.
     */
    private List<ReportDataInterface> moduleReportDataList = new ArrayList<>();
    private List<AdapterMakerInterface> mAdapterMakerInterfaceList = new ArrayList<>();
    public Map<Integer, String> getUnionAppIdMap() {
        return unionAppIdMap;
    }

    public List<AdapterMakerInterface> getAdapterMakerInterfaceList() {
        return mAdapterMakerInterfaceList;
    }

    public List<ReportDataInterface> getModuleReportDataList() {
        return moduleReportDataList;
    }

    public String getTtAppName() {
        return ttAppName;
    }

    private AbAdConfigManager() {
    }

    private static AbAdConfigManager mInstance;

    /**
     * Builds the instance on the first call. The class lock is taken only while the field is still
     * null, and the second check stops two racing threads from each creating one.
     */
    public static AbAdConfigManager getInstance() {
        if (mInstance == null) {
            synchronized (AbAdConfigManager.class) {
                if (mInstance == null) {
                    mInstance = new AbAdConfigManager();
                }
            }
        }
        return mInstance;
    }


    public String getUserAgent() {
        return mUserAgent;
    }

    /**
     * Returns a filtered copy, so the stored ordering is never changed; an index with no stored
     * list gives an empty list.
     */
    public List<Integer> getListByAdIdx(int adIndex) {
        List<Integer> sortList = sortMap.get(adIndex);
        if (sortList == null) {
            return new ArrayList<>();
        }
        List<Integer> list = new ArrayList<>(sortList);
        // Walks backwards so removals don't shift entries not yet checked. The Integer cast makes
        // remove delete by value (its first occurrence), not by position. For a stored [3, 1, 4]
        // where only ordinals 1 and 4 are in platformSet, 4 and 1 are kept and 3 is removed,
        // giving [1, 4].
        if (platformSet != null) {
            for (int i = list.size(); i > 0; i--) {
                int index = list.get(i - 1);
                boolean isContain = false;
                for (AdPlatform platform : platformSet) {
                    if (platform.ordinal() == index) {
                        isContain = true;
                        break;
                    }
                }
                if (!isContain) {
                    list.remove((Integer) index);
                }
            }
        }

        return list;
    }


    /**
     * Filters the same way as getListByAdIdx but is keyed by placement id; a null or empty id, or
     * one with no stored list, gives an empty list.
     */
    public List<Integer> getListByAdPlacementId(String adPlacementId) {

        if (null == mFrequencySortMap) {
            return new ArrayList<>();
        }

        // Logs the requested id before it is checked, so null and empty ids are logged too.
        LogUtils.e(StringDecryptor.decrypt(new byte[]{}, "") + adPlacementId, true);

        if (StringUtils.isEmpty(adPlacementId)) {
            return new ArrayList<>();
        }

        List<Integer> sortList = mFrequencySortMap.get(adPlacementId);
        if (sortList == null) {
            return new ArrayList<>();
        }
        List<Integer> list = new ArrayList<>(sortList);
        if (platformSet != null) {
            for (int i = list.size(); i > 0; i--) {
                int index = list.get(i - 1);
                boolean isContain = false;
                for (AdPlatform platform : platformSet) {
                    if (platform.ordinal() == index) {
                        isContain = true;
                        break;
                    }
                }
                if (!isContain) {
                    list.remove((Integer) index);
                }
            }
        }

        return list;
    }


    /**
     * Adds an entry only when adId is not yet cached under pid. A duplicate returns early and
     * leaves the existing bean, its data and the saved copy untouched.
     */
    public void putCacheAd(String pid, String adId, AdCacheBean adCacheBean, AdData adData) {
        Map<String, AdCacheBean> adCacheBeanMap = adCacheMap.get(pid);
        // A new pid gets a fresh inner map; since that map is empty, the duplicate check is
        // skipped.
        if (adCacheBeanMap == null) {
            adCacheBeanMap = new HashMap<>();
            adCacheMap.put(pid, adCacheBeanMap);
        } else {
            AdCacheBean adCacheBean1 = adCacheBeanMap.get(adId);
            if (adCacheBean1 != null) {
                return;
            }
        }
        // The passed bean itself is stored after its ad data is attached.
        adCacheBean.setAdData(adData);
        adCacheBeanMap.put(adId, adCacheBean);
        // Rewrites the whole cache as one JSON string on every add, so the saved copy holds all
        // placements, not just this one.
        SharePreferUtil.putString(ABConstants.AB_SP_KEY.CACHE_AD_MAP, new Gson().toJson(adCacheMap));
        LogUtils.e(StringDecryptor.decrypt(new byte[]{}, "") + adId, true);
    }

    /**
     * Null or empty keys are ignored, and preferences are rewritten only when an entry was
     * actually removed.
     */
    public void deleteCacheAd(String pid, String adId) {
        if (TextUtils.isEmpty(pid) || TextUtils.isEmpty(adId)) {
            return;
        }
        Map<String, AdCacheBean> adCacheBeanMap = adCacheMap.get(pid);
        if (adCacheBeanMap != null) {
            AdCacheBean remove = adCacheBeanMap.remove(adId);
            if (remove != null) {
                SharePreferUtil.putString(ABConstants.AB_SP_KEY.CACHE_AD_MAP, new Gson().toJson(adCacheMap));
                LogUtils.e(StringDecryptor.decrypt(new byte[]{}, "") + adId, true);
            }
        }
    }

    /**
     * Hands out at most one cached ad per call: the first entry, in inner-map iteration order,
     * that is unused and not expired is marked used and returned, so the next call skips it.
     * Returns null for an empty pid, an unknown pid, or when no entry qualifies.
     */
    public AdCacheBean getCacheBean(String pid) {
        if (!TextUtils.isEmpty(pid)) {
            Map<String, AdCacheBean> adCacheBeanMap = adCacheMap.get(pid);
            if (adCacheBeanMap != null) {
                Iterator<Map.Entry<String, AdCacheBean>> iterator = adCacheBeanMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, AdCacheBean> next = iterator.next();
                    AdCacheBean value = next.getValue();
                    String key = next.getKey();
                    // Used entries are skipped but stay in the map; only deleteCacheAd removes
                    // them.
                    if (!value.isUsed()) {

                        long expireTime = value.getExpireTime();

                        // An unused entry whose expire time in milliseconds has passed is dropped
                        // in place through the iterator; for example, expireTime 1000 with a
                        // current time of 1001 is removed. Preferences are not rewritten here, so
                        // the saved copy still holds it and a later initCacheAd loads it back.
                        if (System.currentTimeMillis() > expireTime) {
                            iterator.remove();
                            continue;
                        }
                        value.setUsed(true);
                        return value;
                    }

                }
            }
        }
        return null;
    }

    /**
     * Restores the cache saved by putCacheAd and deleteCacheAd; an absent or empty preference
     * leaves the cache as it is.
     */
    public void initCacheAd() {
        String cacheAdSp = SharePreferUtil.getString(ABConstants.AB_SP_KEY.CACHE_AD_MAP, "");
        if (!TextUtils.isEmpty(cacheAdSp)) {
            try {
                Map<String, Map<String, AdCacheBean>> cacheAdMap = new Gson().fromJson(cacheAdSp, new TypeToken<Map<String, Map<String, AdCacheBean>>>() {
                }.getType());
                if (cacheAdMap != null) {
                    for (Map<String, AdCacheBean> cacheAdBeanMap : cacheAdMap.values()) {
                        Collection<AdCacheBean> adCacheBeanList = cacheAdBeanMap.values();
                        // Clears the used flag on every loaded bean, so entries handed out before
                        // the reload become available again.
                        for (AdCacheBean cacheBean : adCacheBeanList) {
                            cacheBean.setUsed(false);
                        }
                    }
                    // Merges into the current map; a pid already present is replaced by its loaded
                    // inner map.
                    adCacheMap.putAll(cacheAdMap);
                }
            } catch (Exception e) {
                LogUtils.e(Log.getStackTraceString(e), true);
            }

        }
    }

    public boolean isPlatformContain(AdPlatform platform) {
        return platformSet.contains(platform);
    }

    /**
     * 初始化 UserAgent
     */
    public void initUserAgent(){
        // Reads the user agent once and keeps it for getUserAgent, which returns null until this
        // runs.
        mUserAgent = DeviceInfoHelper.getUserAgent2();
    }

    /**
     * 初始化 其他SDK(不属于AB广告联盟平台)
     */
    public void initOtherSdk(){
        // Uses the context from setContext, so setContext must be called first.
        getQbSdkClass(mContext);
    }




    /**
     * 初始化 SDK 广告平台模块
     */
    public void initModule() {

        // Candidate module class names. Each is loaded by reflection, so a name whose class is
        // absent from the build is skipped.
        String[] moduleNameArr = new String[]{StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, "")};

        // All modules initialized in this call share one handler instance; each call makes a new
        // one.
        ModuleHandlerImpl config = new ModuleHandlerImpl();


        for (String name : moduleNameArr) {

            try {
                Class<?> aClass = Class.forName(name);
                // Needs an accessible no-argument constructor. A loaded class that is not a
                // PlatformModule is still created and then ignored.
                Object instance = aClass.newInstance();
                if (instance instanceof PlatformModule) {
                    String adPlatformAppId = "";
                    // The lowercased class name is tested against a chain of substrings. The first
                    // match decides which stored id is passed, and a name matching none gets the
                    // empty string. The last branch passes abAppid only when one substring is
                    // absent and another is present.
                    if (name.toLowerCase().contains(StringDecryptor.decrypt(new byte[]{}, ""))) {
                        adPlatformAppId = gdtId;
                    } else if (name.toLowerCase().contains(StringDecryptor.decrypt(new byte[]{}, ""))) {
                        adPlatformAppId = ttAppId;
                    } else if (name.toLowerCase().contains(StringDecryptor.decrypt(new byte[]{}, ""))) {
                        adPlatformAppId = bdAppId;
                    } else if (name.toLowerCase().contains(StringDecryptor.decrypt(new byte[]{}, ""))) {
                        adPlatformAppId = ksAppId;
                    } else if (name.toLowerCase().contains(StringDecryptor.decrypt(new byte[]{}, ""))) {
                        adPlatformAppId = inmobiAppId;
                    } else if (!name.toLowerCase().contains(StringDecryptor.decrypt(new byte[]{}, ""))) {
                        if (name.toLowerCase().contains(StringDecryptor.decrypt(new byte[]{3, 1, 7, 68, 12, 5, 10, 17}, ""))) {
                            adPlatformAppId = abAppid;
                        }
                    }
                    ((PlatformModule) instance).init(mContext, config, adPlatformAppId);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 这里初始化腾讯内核
     */
    private void initQbSdk(Context context) {
        // Sets two TBS settings to true before initX5Environment starts. The callback passed to it
        // only logs whether view init succeeded.
        HashMap<String, Object> map = new HashMap<>();
        map.put(StringDecryptor.decrypt(new byte[]{}, ""), true);
        map.put(StringDecryptor.decrypt(new byte[]{}, ""), true);
        QbSdk.initTbsSettings(map);
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {

            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean success) {
                // x5內核初始化完成的回调
                LogUtils.d(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, "") + success, true);
            }
        });
    }

    /**
     * Probes for a class by name. If it loads, initQbSdk runs and hasQbSdk becomes true; any
     * exception, from the lookup or from initQbSdk, leaves hasQbSdk false.
     */
    private void getQbSdkClass(Context context) {
        try {
            Class<?> aClass = Class.forName(StringDecryptor.decrypt(new byte[]{}, ""));
            initQbSdk(context);
            hasQbSdk = true;
            LogUtils.e(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""), false);
        } catch (Exception e) {
            hasQbSdk = false;
            LogUtils.e(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""), false);
        }
    }

    /**
     * 创建对应平台的集合，
     * 规则： 默认添加自有平台，已配置 AppID 的第三方平台一并加入 {@link #platformSet} 及 {@link #getUnionAppIdMap()}
     */
    public void buildPlatform() {
        // Starts from a new set, so platforms dropped earlier by removePlatform come back.
        // kABPlatform is always included; each third-party platform is added only when its app id
        // is non-null and non-empty. unionAppIdMap is added to but not cleared, so ids from an
        // earlier call remain even if they are empty now.
        platformSet = new HashSet<>();
        platformSet.add(AdPlatform.kABPlatform);
        if (gdtId != null && !gdtId.isEmpty()) {
            platformSet.add(AdPlatform.kGDTPlatform);
            unionAppIdMap.put(AdPlatform.kGDTPlatform.ordinal(), gdtId);
        }
        if (ttAppId != null && !ttAppId.isEmpty()) {
            platformSet.add(AdPlatform.kTTPlatform);
            unionAppIdMap.put(AdPlatform.kTTPlatform.ordinal(), ttAppId);
        }

        if (bdAppId != null && !bdAppId.isEmpty()) {
            platformSet.add(AdPlatform.kBDPlatform);
            unionAppIdMap.put(AdPlatform.kBDPlatform.ordinal(), bdAppId);
        }

        if (inmobiAppId != null && !inmobiAppId.isEmpty()) {
            platformSet.add(AdPlatform.kInMobiPlatform);
            unionAppIdMap.put(AdPlatform.kInMobiPlatform.ordinal(), inmobiAppId);
        }

        if (ksAppId != null && !ksAppId.isEmpty()) {
            platformSet.add(AdPlatform.kKSPlatform);
            unionAppIdMap.put(AdPlatform.kKSPlatform.ordinal(), ksAppId);
        }
    }

    /**
     * Logs the platform's name and ordinal, then removes it. Later sort-list lookups filter its
     * ordinal out until buildPlatform runs again.
     */
    public void removePlatform(AdPlatform platform) {
        LogUtils.e(StringDecryptor.decrypt(new byte[]{}, "") + platform.name() + StringDecryptor.decrypt(new byte[]{}, "") + platform.ordinal(), true);
        platformSet.remove(platform);
    }


    public void setTtAppName(String ttAppName) {
        this.ttAppName = ttAppName;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * A non-null map replaces the stored one by reference, so the caller's later edits show up
     * here. Null clears the currently stored map, which may be one a caller passed earlier. The
     * same rule holds for updateFrequencySortList, setPlacementSortMap and updateMethodMap.
     */
    public void updateSortList(Map<Integer, List<Integer>> sortList) {
        if (sortList != null) {
            sortMap = sortList;
        } else {
            sortMap.clear();
        }
    }


    public void updateFrequencySortList(Map<String, List<Integer>> FrequencySortList) {
        if (FrequencySortList != null) {
            mFrequencySortMap = FrequencySortList;
        } else {
            mFrequencySortMap.clear();
        }
    }

    public void setPlacementSortMap(Map placementSortMap) {
        if (placementSortMap != null) {
            this.placementSortMap = placementSortMap;
        } else {
            this.placementSortMap.clear();
        }
    }

    public Map getPlacementSortMap() {
        return placementSortMap;
    }


    public void updateMethodMap(Map methodList) {
        if (methodList != null) {
            methodMap = methodList;
        } else {
            methodMap.clear();
        }
    }

    public Map getMethodMap() {
        return methodMap;
    }

    public String getAbAppid() {
        return abAppid;
    }

    public void setAbAppid(String abAppid) {
        this.abAppid = abAppid;
    }

    public String getTtAppId() {
        return ttAppId;
    }

    public void setTtAppId(String ttAppId) {
        this.ttAppId = ttAppId;
    }

    public String getGdtId() {
        return gdtId;
    }

    public void setGdtId(String gdtId) {
        this.gdtId = gdtId;
    }

    public String getKsAppId() {
        return ksAppId;
    }

    public void setKsAppId(String ksAppId) {
        this.ksAppId = ksAppId;
    }

    public String getBdAppId() {
        return bdAppId;
    }

    public void setBdAppId(String bdAppId) {
        this.bdAppId = bdAppId;
    }

    public String getInmobiAppId() {
        return inmobiAppId;
    }

    public void setInmobiAppId(String inmobiAppId) {
        this.inmobiAppId = inmobiAppId;
    }

    public String getAdMarkUrl() {
        return adMarkUrl;
    }

    public void setAdMarkUrl(String adMarkUrl) {
        this.adMarkUrl = adMarkUrl;

        // Each time the URL is set, it is also passed on to AdIdGenerator.
        AdIdGenerator.applyAdMarkUrl(adMarkUrl);
    }

    public boolean isNeedTT() {
        return isNeedTT;
    }

    public void setNeedTT(boolean needTT) {
        isNeedTT = needTT;
    }

    public boolean isNeedGDT() {
        return isNeedGDT;
    }

    public void setNeedGDT(boolean needGDT) {
        isNeedGDT = needGDT;
    }

    public boolean isNeedBD() {
        return isNeedBD;
    }

    public void setNeedBD(boolean needBD) {
        isNeedBD = needBD;
    }

    public boolean isNeedKS() {
        return isNeedKS;
    }

    public void setNeedKS(boolean needKS) {
        isNeedKS = needKS;
    }

    public boolean isNeedInMobi() {
        return isNeedInMobi;
    }

    public void setNeedInMobi(boolean needInMobi) {
        isNeedInMobi = needInMobi;
    }

    public boolean isHasQbSdk() {
        return hasQbSdk;
    }

    /**
     * Overrides the value that getQbSdkClass detected.
     */
    public void setHasQbSdk(boolean hasQbSdk) {
        this.hasQbSdk = hasQbSdk;
    }


}
