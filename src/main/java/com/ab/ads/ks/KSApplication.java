/*
 * Plugs the KS ad SDK into the shared module host with the same steps as the GDT module: report
 * helper, report data provider and adapter maker first, then a class-presence probe. A missing
 * class clears the need flag and removes the platform. Otherwise the flag is set for a non-empty
 * appId and the SDK is initialised. There is no catch around that init call, so its exceptions
 * propagate out of init.
 */
package com.ab.ads.ks;

import android.content.Context;

import com.ab.ads.PlatformModule;
import com.ab.ads.abadinterface.ModuleHandler;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.report.KsReportDataProvider;
import com.StringDecoder;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

public class KSApplication implements PlatformModule {
    @Override
    public void init(Context context, ModuleHandler moduleHandler, String appId) {
        LogUtils.e(StringDecoder.decode(new byte[]{}, ""), false);
        KsAdManager.getInstance().setReportHelper(moduleHandler.getReportHelper());
        moduleHandler.registerReportHandler(new KsReportDataProvider());
        moduleHandler.registerAdapterMaker(new KsAdapterMaker());
        checkAndInit(context, appId, moduleHandler);
    }

    private void checkAndInit(Context context, String appId, ModuleHandler moduleHandler) {
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, ""));
            if (!StringUtils.isEmpty(appId)) {
                moduleHandler.setIsNeedKS(true);
            }
            // Runs for null or empty appId as well; the appId reaches the SDK config unchanged.
            initKsSdk(context, appId);
        } catch (ClassNotFoundException e) {
            moduleHandler.setIsNeedKS(false);
            moduleHandler.removePlatform(AdPlatform.kKSPlatform);
        }
    }

    private void initKsSdk(Context context, String appId) {
        // Every build of the config enables notification display and debug mode.
        KsAdSDK.init(context, new SdkConfig.Builder().appId(appId).showNotification(true).debug(true).build());
    }
}
