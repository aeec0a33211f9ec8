/*
 * Eager singleton holding the reporter handed in when the module starts.
 */
package com.ab.ads.bd;

import com.ab.ads.adapter.AdReporter;

/**
 * 百度平台模块的管理类: 保存模块初始化时交入的上报器。
 */
public class BaiduAdManager {
    private static final BaiduAdManager INSTANCE = new BaiduAdManager();

    /**
     * Null until setReportHelper is called; after that, both getters return this same reporter.
     */
    private AdReporter reporter;

    private BaiduAdManager() {
    }

    public static BaiduAdManager getInstance() {
        return INSTANCE;
    }

    public void setReportHelper(AdReporter reporter) {
        this.reporter = reporter;
    }

    public AdReporter getReporter() {
        return reporter;
    }

    public AdReporter getEventReporter() {
        return reporter;
    }
}
