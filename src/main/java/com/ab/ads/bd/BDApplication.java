/*
 * Hooks the Baidu ad platform into the module system. init gives the module handler's report
 * helper to BaiduAdManager, registers a Baidu report data provider and an adapter maker, then
 * starts the Baidu SDK. The SDK is configured only when its BDAdConfig class is on the classpath;
 * otherwise the platform is switched off and removed.
 */
package com.ab.ads.bd;

import android.content.Context;

import com.ab.ads.PlatformModule;
import com.ab.ads.abadinterface.ModuleHandler;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.report.BaiduReportDataProvider;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;
import com.baidu.mobads.sdk.api.BDAdConfig;

public class BDApplication implements PlatformModule {

    private String className = getClass().getName();

    @Override
    public void init(Context context, ModuleHandler moduleHandler, String baiduAppId) {
        LogUtils.e("try to init BD", false);
        BaiduAdManager.getInstance().setReportHelper(moduleHandler.getReportHelper());
        moduleHandler.registerReportHandler(new BaiduReportDataProvider());
        moduleHandler.registerAdapterMaker(new AdapterMaker());
        initBaiduSdk(context,baiduAppId,moduleHandler);
    }


    private void initBaiduSdk(Context context, String baiduAppId, ModuleHandler moduleHandler){
        try {
            // Probing for the class by name lets the app run without the Baidu SDK; a
            // ClassNotFoundException skips initBaiduConfig entirely.
            Class.forName("com.baidu.mobads.sdk.api.BDAdConfig");
            // An empty app id leaves the need flag unchanged, yet the config below still runs with
            // that id.
            if (!StringUtils.isEmpty(baiduAppId)) {
                moduleHandler.setIsNeedBD(true);
            }
            initBaiduConfig(context, baiduAppId,moduleHandler.getTTName());
        } catch (ClassNotFoundException e) {
            moduleHandler.setIsNeedBD(false);
            moduleHandler.removePlatform(AdPlatform.kBDPlatform);
        }
    }




    private void initBaiduConfig(Context context, String baiduAppId,String ttName){
        new BDAdConfig.Builder().setAppName(ttName)
                .setAppsid(baiduAppId).build(context).init();
    }
}
