/*
 * Bridges ad modules to two singletons: AbAdConfigManager holds platform switches, adapter makers,
 * report handlers, the ad cache and the user agent, and ABAdSDKManager supplies user and device
 * identifiers, targeting values and listeners. Platform flags and SDK versions are also kept in
 * fields here, while each switch is still forwarded to the config manager. A vendor SDK is asked
 * for its version only when its platform is switched on, so a version getter returns null until
 * the matching setIsNeedX(true) call has run. Most other methods pass straight through to one of
 * the two singletons.
 */
package com.ab.ads.core;

import com.ab.ads.abadinterface.ABAdSDKManager;
import com.ab.ads.abadinterface.AbAdConfigManager;
import com.ab.ads.abadinterface.AdapterMakerInterface;
import com.ab.ads.abadinterface.ModuleHandler;
import com.ab.ads.abadinterface.ReportDataInterface;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABShareListener;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashResoureListener;
import com.ab.ads.adapter.AdReporter;
import com.ab.ads.adapter.AdReporterImpl;
import com.ab.ads.entity.AdCacheBean;
import com.ab.ads.entity.AdData;
import com.baidu.mobads.sdk.api.AdSettings;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.comm.managers.status.SDKStatus;

import java.util.List;
import java.util.Map;

public class ModuleHandlerImpl implements ModuleHandler {

    /**
     * The four flags start false and change only through their setIsNeedX method, which also sends
     * the same value to AbAdConfigManager.
     */
    private boolean needGDT;
    private boolean needTT;
    private boolean needBD;
    private boolean needKS;
    /**
     * Versions are filled in when a platform is enabled and are not cleared by setIsNeedX(false),
     * so after disabling, the getter still returns the earlier value.
     */
    private String gdtVersion;
    private String ttVersion;
    private String bdVersion;
    private String ksVersion;

    @Override
    public void registerReportHandler(ReportDataInterface reportImpl) {
        // Adds to the list returned by the config manager unless an equal handler is already
        // there, so registering the same handler twice leaves one entry.
        List<ReportDataInterface> reportInters = AbAdConfigManager.getInstance().getModuleReportDataList();
        if (!reportInters.contains(reportImpl)) reportInters.add(reportImpl);
    }

    @Override
    public void registerAdapterMaker(AdapterMakerInterface adapterMaker) {
        // Same duplicate check as for report handlers: an adapter maker already in the list by
        // equals is not added again.
        List<AdapterMakerInterface> adapterMakerList = AbAdConfigManager.getInstance().getAdapterMakerInterfaceList();
        if (!adapterMakerList.contains(adapterMaker)) adapterMakerList.add(adapterMaker);
    }

    @Override
    public AdReporter getReportHelper() {
        // Each call builds a new reporter; no reporter instance is shared through this handler.
        return new AdReporterImpl();
    }

    @Override
    public void setIsNeedGDT(boolean isNeed) {
        needGDT = isNeed;
        // The version is read only when enabling, so the vendor SDK is queried only for platforms
        // in use.
        if (isNeed) gdtVersion = SDKStatus.getSDKVersion();
        AbAdConfigManager.getInstance().setNeedGDT(isNeed);
    }

    @Override
    public void setIsNeedTT(boolean isNeed) {
        needTT = isNeed;
        if (isNeed) ttVersion = TTAdSdk.getAdManager().getSDKVersion();
        AbAdConfigManager.getInstance().setNeedTT(isNeed);
    }

    @Override
    public void setIsNeedBD(boolean isNeed) {
        needBD = isNeed;
        if (isNeed) bdVersion = AdSettings.getSDKVersion();
        AbAdConfigManager.getInstance().setNeedBD(isNeed);
    }

    @Override
    public void setIsNeedInMobi(boolean isNeed) {
        // InMobi gets no local flag or version; the value is only forwarded to the config manager.
        AbAdConfigManager.getInstance().setNeedInMobi(isNeed);
    }

    @Override
    public void setIsNeedKS(boolean isNeed) {
        needKS = isNeed;
        if (isNeed) ksVersion = KsAdSDK.getSDKVersion();
        AbAdConfigManager.getInstance().setNeedKS(isNeed);
    }

    @Override
    public boolean isNeedGDT() {
        return needGDT;
    }

    @Override
    public boolean isNeedTT() {
        return needTT;
    }

    @Override
    public boolean isNeedBD() {
        return needBD;
    }

    @Override
    public boolean isNeedKS() {
        return needKS;
    }

    @Override
    public String getGDTVersion() {
        return gdtVersion;
    }

    @Override
    public String getTTVersion() {
        return ttVersion;
    }

    @Override
    public String getBDVersion() {
        return bdVersion;
    }

    @Override
    public String getKSVersion() {
        return ksVersion;
    }

    @Override
    public void removePlatform(AdPlatform adplatform) {
        // Removal happens entirely in the config manager; the local need flags and versions here
        // are left as they were.
        AbAdConfigManager.getInstance().removePlatform(adplatform);
    }

    @Override
    public String getTTName() {
        return AbAdConfigManager.getInstance().getTtAppName();
    }

    @Override
    public String getOAID() {
        return ABAdSDKManager.getInstance().getOAID();
    }

    @Override
    public String getTestID() {
        return ABAdSDKManager.getInstance().getTestID();
    }

    @Override
    public int getYob() {
        return ABAdSDKManager.getInstance().getYob();
    }

    @Override
    public int getGender() {
        return ABAdSDKManager.getInstance().getGender();
    }

    @Override
    public List<String> getKeywords() {
        return ABAdSDKManager.getInstance().getKeywords();
    }

    @Override
    public String getMobileMD5() {
        return ABAdSDKManager.getInstance().getMobileMD5();
    }

    @Override
    public String getUserId() {
        return ABAdSDKManager.getInstance().getUserId();
    }

    @Override
    public boolean isHasQbSdk() {
        return AbAdConfigManager.getInstance().isHasQbSdk();
    }

    @Override
    public ABSplashResoureListener getListener() {
        return ABAdSDKManager.getInstance().getListener();
    }

    @Override
    public ABShareListener getShareListener() {
        return ABAdSDKManager.getInstance().getShareListener();
    }

    @Override
    public String getUserAgent() {
        String ua = AbAdConfigManager.getInstance().getUserAgent();
        // A null user agent becomes an empty string, so this method never returns null.
        if (ua == null) {
            return "";
        } else {
            return ua;
        }
    }

    @Override
    public void putCacheAd(String spaceCode,String key,AdCacheBean bean,AdData data) {
        // Entries are stored under both a space code and a key, while getCacheBean below looks one
        // up by key alone.
        AbAdConfigManager.getInstance().putCacheAd(spaceCode, key, bean, data);
    }

    @Override
    public void deleteCacheAd(String spaceCode,String key) {
        AbAdConfigManager.getInstance().deleteCacheAd(spaceCode,key);
    }

    @Override
    public AdCacheBean getCacheBean(String key) {
        return AbAdConfigManager.getInstance().getCacheBean(key);
    }
    @Override
    public Map<String, Map<String, String>> getQRCodeMap() {
        return ABAdSDKManager.getInstance().getQRCodeMap();
    }
}
