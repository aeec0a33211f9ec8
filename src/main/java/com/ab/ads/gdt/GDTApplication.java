/*
 * Plugs the GDT ad SDK into the shared module host. init passes the host's report helper to
 * GdtManager, registers a report data provider and an adapter maker with the ModuleHandler, and
 * then probes for an SDK class by name. If that class is missing, the platform is flagged as not
 * needed and removed from the host. Otherwise the need flag is set only for a non-empty appId, and
 * the SDK is initialised; an exception from that call also removes the platform.
 */
package com.ab.ads.gdt;

import android.content.Context;

import com.ab.ads.PlatformModule;
import com.ab.ads.abadinterface.ModuleHandler;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.report.GdtReportDataProvider;
import com.StringDecoder2;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;
import com.qq.e.comm.managers.GDTADManager;

public class GDTApplication implements PlatformModule {
    /**
     * Logger tag, taken from the runtime class name.
     */
    private String tag = getClass().getName();

    @Override
    public void init(Context context, ModuleHandler moduleHandler, String appId) {
        LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), false);
        // This runs before checkAndInit, so GdtManager keeps the helper and both registrations
        // stay in place even if the platform is removed afterwards.
        GdtManager.getInstance().setReportHelper(moduleHandler.getReportHelper());
        moduleHandler.registerReportHandler(new GdtReportDataProvider());
        moduleHandler.registerAdapterMaker(new GdtAdapterMaker());
        checkAndInit(context, appId, moduleHandler);
    }

    private void checkAndInit(Context context, String appId, ModuleHandler moduleHandler) {
        try {
            // Class.forName throws ClassNotFoundException when the named class is not on the
            // classpath, and that exception is the only way into the catch below.
            Class.forName(StringDecoder2.decode(new byte[]{}, ""));
            if (!StringUtils.isEmpty(appId)) {
                moduleHandler.setIsNeedGDT(true);
            }
            // This runs even for an empty appId; inside initGdtSdk only a null appId skips the SDK
            // call.
            initGdtSdk(context, appId, moduleHandler);
        } catch (ClassNotFoundException e) {
            moduleHandler.setIsNeedGDT(false);
            moduleHandler.removePlatform(AdPlatform.kGDTPlatform);
        }
    }

    private void initGdtSdk(Context context, String appId, ModuleHandler moduleHandler) {
        // A null appId leaves the platform registered, with the SDK never initialised and the need
        // flag untouched.
        if (appId != null) {
            try{
                GDTADManager.getInstance().initWith(context, appId);
            }catch(Exception e){
                LogUtils.w(tag, StringDecoder2.decode(new byte[]{}, "") + e, false);
                moduleHandler.removePlatform(AdPlatform.kGDTPlatform);
            }
        }
    }
}
