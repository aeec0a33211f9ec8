/*
 * Process-wide holder for the AB module's ModuleHandler, context and reporter. The config, cache
 * and splash getters all return the same handler, and the default ModuleHandlerImpl is created on
 * first use if none was set. The reporter is fetched lazily from that handler and cached until a
 * new handler is set.
 */
package com.ab.ads.bellalor;

import android.content.Context;

import com.ab.ads.abadinterface.ABAdSDKManager;
import com.ab.ads.abadinterface.ModuleHandler;
import com.ab.ads.adapter.AdReporter;
import com.ab.ads.core.ModuleHandlerImpl;

/**
 * AB 自有广告模块的管理类: 模块初始化时交入的 ModuleHandler(配置、缓存、分享与开屏素材监听)和上报器。
 * 没有交入时使用 SDK 自己的 {@link ModuleHandlerImpl}。
 */
public class BellaLorManager {
    private static final BellaLorManager INSTANCE = new BellaLorManager();

    private ModuleHandler moduleHandler;
    private Context context;
    private AdReporter reporter;

    private BellaLorManager() {
    }

    public static BellaLorManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setModuleHandler(ModuleHandler moduleHandler) {
        this.moduleHandler = moduleHandler;
        // Clearing the cached reporter makes the next getReporter read it from the new handler
        // instead of returning the old one.
        this.reporter = null;
    }

    public synchronized ModuleHandler getModuleHandler() {
        if (moduleHandler == null) {
            moduleHandler = new ModuleHandlerImpl();
        }
        return moduleHandler;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        // If no context was set here, this falls back to the SDK manager's context.
        return context != null ? context : ABAdSDKManager.getInstance().getContext();
    }

    public ModuleHandler getConfig() {
        return getModuleHandler();
    }

    public ModuleHandler getAppConfig() {
        return getModuleHandler();
    }

    public ModuleHandler getCacheManager() {
        return getModuleHandler();
    }

    public ModuleHandler getSplashAdHolder() {
        return getModuleHandler();
    }

    public synchronized AdReporter getReporter() {
        if (reporter == null) {
            // If the handler returns null, nothing is cached and the next call asks again.
            reporter = getModuleHandler().getReportHelper();
        }
        return reporter;
    }

    public AdReporter getReportManager() {
        return getReporter();
    }

    public AdReporter getTracker() {
        return getReporter();
    }
}
