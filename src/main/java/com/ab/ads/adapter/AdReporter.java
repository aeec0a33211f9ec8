/*
 * Defines the reporting contract with five abstract methods for play, click, download-state,
 * reward and flow reports. The rest are default methods that forward, with arguments unchanged, to
 * one of those five, so an implementer writes only the five. Five defaults go to the reward
 * report, two each to the click, download and flow reports, and one to the play report.
 */
package com.ab.ads.adapter;

import com.ab.ads.entity.AdData;
import com.ab.ads.entity.AdReportEntity;
import com.ab.ads.entity.AdRequestInfo;

public interface AdReporter {

    /**
     * 上报play事件
     */
    void reportPlayEvent(String adRequestId,String time,String adRect,int x,int y,AdData adData);

    /**
     * 上报点击事件
     * @param adRect 广告位区域
     * @param x 点击x
     * @param y 点击y
     */
    void reportClickEvent(String adRequestId,String time,String adRect,int x,int y,AdData adData);

    /**
     * The String is used as a URL template, as the download reporter rewrites it and requests it.
     */
    void reportDownloadState(String adData);

    void reportRewardData(AdReportEntity reportEntity, AdData data);

    void reportFlowData(AdRequestInfo flowInfo);

    /** 埋点事件上报，与 {@link #reportRewardData} 相同 */
    default void report(AdReportEntity reportEntity, AdData data) {
        reportRewardData(reportEntity, data);
    }

    /**
     * This overload has two parameters; the six-parameter reportEvent further down goes to the
     * click report instead.
     */
    default void reportEvent(AdReportEntity reportEntity, AdData data) {
        reportRewardData(reportEntity, data);
    }

    default void reportAdEvent(AdReportEntity reportEntity, AdData data) {
        reportRewardData(reportEntity, data);
    }

    default void reportAdClick(AdReportEntity reportEntity, AdData data) {
        reportRewardData(reportEntity, data);
    }

    default void reportData(AdReportEntity reportEntity, AdData data) {
        reportRewardData(reportEntity, data);
    }

    /** 点击上报，与 {@link #reportClickEvent} 相同 */
    default void reportClick(String adRequestId, String time, String adRect, int x, int y, AdData adData) {
        reportClickEvent(adRequestId, time, adRect, x, y, adData);
    }

    /**
     * Overload resolution by argument list picks this one, which reports a click, not a reward.
     */
    default void reportEvent(String adRequestId, String time, String adRect, int x, int y, AdData adData) {
        reportClickEvent(adRequestId, time, adRect, x, y, adData);
    }

    /** 播放上报，与 {@link #reportPlayEvent} 相同 */
    default void reportVideoPlay(String adRequestId, String time, String adRect, int x, int y, AdData adData) {
        reportPlayEvent(adRequestId, time, adRect, x, y, adData);
    }

    /** 下载状态上报，与 {@link #reportDownloadState} 相同 */
    default void reportDownload(String url) {
        reportDownloadState(url);
    }

    /**
     * The single-String reportClick forwards to the download report, not to reportClickEvent.
     */
    default void reportClick(String url) {
        reportDownloadState(url);
    }

    /** 广告流上报，与 {@link #reportFlowData} 相同 */
    default void reportRequestData(AdRequestInfo flowInfo) {
        reportFlowData(flowInfo);
    }

    default void requestFlow(AdRequestInfo flowInfo) {
        reportFlowData(flowInfo);
    }
}
