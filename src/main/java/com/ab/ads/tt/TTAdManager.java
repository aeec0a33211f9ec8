/*
 * Eagerly created singleton that stores the reporter given at module setup. getReporter,
 * getAdClient and getRequestManager all return that one field, which stays null until
 * setReportHelper is called.
 */
package com.ab.ads.tt;

import com.ab.ads.adapter.AdReporter;

/**
 * 穿山甲平台模块的管理类: 保存模块初始化时交入的上报器。
 */
public class TTAdManager {
    private static final TTAdManager INSTANCE = new TTAdManager();

    private AdReporter reporter;

    private TTAdManager() {
    }

    public static TTAdManager getInstance() {
        return INSTANCE;
    }

    public void setReportHelper(AdReporter reporter) {
        this.reporter = reporter;
    }

    public AdReporter getReporter() {
        return reporter;
    }

    public AdReporter getAdClient() {
        return reporter;
    }

    public AdReporter getRequestManager() {
        return reporter;
    }
}
