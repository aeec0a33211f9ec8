/*
 * Holds one process-wide reporter, set once at module setup and read back by the module's code,
 * and looks up the app id from AbAdConfigManager on every call, so it follows later config
 * changes.
 */
package com.ab.ads.gdt;

import com.ab.ads.abadinterface.AbAdConfigManager;
import com.ab.ads.adapter.AdReporter;

/**
 * 广点通平台模块的管理类: 保存模块初始化时交入的上报器。
 */
public class GdtManager {
    private static final GdtManager INSTANCE = new GdtManager();

    private AdReporter reporter;

    private GdtManager() {
    }

    public static GdtManager getInstance() {
        return INSTANCE;
    }

    public void setReportHelper(AdReporter reporter) {
        this.reporter = reporter;
    }

    public AdReporter getReporter() {
        return reporter;
    }

    public AdReporter getAdReporter() {
        return reporter;
    }

    public String getAppId() {
        return AbAdConfigManager.getInstance().getGdtId();
    }
}
