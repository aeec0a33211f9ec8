/*
 * Keeps a single, eagerly created holder for the reporter handed in at module setup. getReporter
 * and getReportClient both return that same field, which is null until setReportHelper runs.
 */
package com.ab.ads.ks;

import com.ab.ads.adapter.AdReporter;

/**
 * 快手平台模块的管理类: 保存模块初始化时交入的上报器。
 */
public class KsAdManager {
    private static final KsAdManager INSTANCE = new KsAdManager();

    private AdReporter reporter;

    private KsAdManager() {
    }

    public static KsAdManager getInstance() {
        return INSTANCE;
    }

    public void setReportHelper(AdReporter reporter) {
        this.reporter = reporter;
    }

    public AdReporter getReporter() {
        return reporter;
    }

    public AdReporter getReportClient() {
        return reporter;
    }
}
