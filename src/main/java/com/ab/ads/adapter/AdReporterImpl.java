/*
 * Implements AdReporter by forwarding each of the five abstract methods unchanged to the matching
 * static method of AdReportSender. It keeps no state, so all instances behave alike, and the
 * interface's default methods reach the sender through these overrides.
 */
package com.ab.ads.adapter;

import com.ab.ads.entity.AdData;
import com.ab.ads.entity.AdReportEntity;
import com.ab.ads.entity.AdRequestInfo;

public class AdReporterImpl implements AdReporter{

    @Override
    public void reportPlayEvent(String adRequestId, String time, String adRect, int x, int y, AdData adData) {
        // The target method sends nothing, so play reports end here.
        AdReportSender.reportPlayEvent(adRequestId, time, adRect, x, y, adData);
    }

    @Override
    public void reportClickEvent(String adRequestId, String time, String adRect, int x, int y, AdData adData) {
        // The time argument lands in the sender's actionName parameter and goes into the click
        // JSON under that key.
        AdReportSender.reportClickEvent(adRequestId, time, adRect, x, y, adData);
    }

    @Override
    public void reportDownloadState(String adData) {
        AdReportSender.reportDownloadState(adData);
    }

    @Override
    public void reportRewardData(AdReportEntity reportEntity, AdData data) {
        AdReportSender.reportRewardData(reportEntity, data);
    }

    @Override
    public void reportFlowData(AdRequestInfo flowInfo) {
        AdReportSender.reportFlowData(flowInfo);
    }
}
