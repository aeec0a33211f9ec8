/*
 * Lists what a platform module can ask of the SDK; AbAdConfigManager.initModule hands a
 * ModuleHandlerImpl to each module's init. Through this interface a module can set and query
 * per-platform flags, drop a platform, register its adapter maker and report handler, and use an
 * ad cache. It can also read version, device and user details.
 */
package com.ab.ads.abadinterface;

import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABShareListener;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashResoureListener;
import com.ab.ads.adapter.AdReporter;
import com.ab.ads.entity.AdCacheBean;
import com.ab.ads.entity.AdData;

import java.util.List;
import java.util.Map;

public interface ModuleHandler {

    ABSplashResoureListener getListener();

    void setIsNeedTT(boolean isNeedTT);

    void setIsNeedGDT(boolean isNeedGDT);

    void setIsNeedBD(boolean isNeedBD);

    void setIsNeedInMobi(boolean isNeedInMobi);

    void setIsNeedKS(boolean isNeedKS);

    void removePlatform(AdPlatform platform);

    boolean isNeedGDT();

    boolean isNeedBD();

    boolean isNeedKS();

    boolean isHasQbSdk();

    boolean isNeedTT();

    String getTTName();

    /**
     * AbAdConfigManager keeps lists of both registered types, reachable through
     * getAdapterMakerInterfaceList and getModuleReportDataList.
     */
    void registerAdapterMaker(AdapterMakerInterface adapterMakerInterface);

    void registerReportHandler(ReportDataInterface reportDataInterface);

    /**
     * Cache calls take the same parameters as AbAdConfigManager.putCacheAd, getCacheBean and
     * deleteCacheAd.
     */
    void putCacheAd(String pid, String adId, AdCacheBean adCacheBean, AdData adData);

    String getBDVersion();

    String getKSVersion();

    String getGDTVersion();

    String getTTVersion();

    String getTestID();

    String getOAID();

    Map<String, Map<String, String>> getQRCodeMap();

    String getMobileMD5();

    String getUserId();

    int getYob();

    int getGender();

    List<String> getKeywords();

    String getUserAgent();

    ABShareListener getShareListener();

    AdReporter getReportHelper();

    AdCacheBean getCacheBean(String pid);

    void deleteCacheAd(String pid, String adId);
}
