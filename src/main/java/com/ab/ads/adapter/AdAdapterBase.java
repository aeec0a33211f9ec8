/*
 * Gives platform ad adapters shared reporting helpers. Every show, render, request, data and event
 * helper ends in reportShow. reportShow appends a show-type node to the flow object, holding the
 * platform code, union ids and the current time, and sends that flow through the given reporter.
 * Tracking events go through the reporter held by BellaLorManager instead, and the GDT helper uses
 * the reporter held by GdtManager.
 */
package com.ab.ads.adapter;

import com.ab.ads.bellalor.BellaLorManager;
import com.ab.ads.constants.NodeType;
import com.ab.ads.entity.AdData;
import com.ab.ads.entity.AdReportEntity;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.gdt.GdtManager;

/**
 * 各平台广告对象的公共上报: 展示(请求、渲染)时在广告流里记下本平台节点并上报广告流，
 * 以及埋点事件的上报。
 */
public abstract class AdAdapterBase {

    /**
     * 记录本平台的展示节点并上报广告流
     *
     * @param flowInfo         本次广告流(请求数据的副本)
     * @param platformType     平台码
     * @param unionPlacementId 联盟广告位 id
     * @param unionAppId       联盟 AppId 或请求 id
     */
    protected void reportShow(AdReporter reporter, AdRequestInfo flowInfo, int platformType,
            String unionPlacementId, String unionAppId) {
        // Without a reporter or a flow there is nothing to send, so the call is dropped silently
        // and no node is recorded.
        if (reporter == null || flowInfo == null) {
            return;
        }
        // The node type is always the show type, whichever helper was called, so request and
        // render reports cannot be told apart by node type.
        AdRequestInfo.ABAdUnionReqData node = new AdRequestInfo.ABAdUnionReqData();
        node.setNodeType(NodeType.BellaLorNodeTypeShow.getNodeType());
        node.setPlatformType(String.valueOf(platformType));
        node.setUnionPlacementId(unionPlacementId);
        node.setUnionAppId(unionAppId);
        // The start time is wall-clock milliseconds at the moment of reporting, stored as text
        // like the platform code.
        node.setStartTime(String.valueOf(System.currentTimeMillis()));
        // The node is set on the caller's own flow object, replacing any node set there before,
        // and that same object is then reported.
        flowInfo.setAbAdUnionReqData(node);
        reporter.reportFlowData(flowInfo);
    }

    protected void reportAdShow(AdReporter reporter, AdRequestInfo flowInfo, int platformType,
            String unionPlacementId, String unionAppId) {
        reportShow(reporter, flowInfo, platformType, unionPlacementId, unionAppId);
    }

    protected void reportRender(AdReporter reporter, AdRequestInfo flowInfo, int platformType,
            String unionPlacementId, String unionAppId) {
        reportShow(reporter, flowInfo, platformType, unionPlacementId, unionAppId);
    }

    protected void reportRequest(AdReporter reporter, AdRequestInfo flowInfo, int platformType,
            String unionPlacementId, String unionAppId) {
        reportShow(reporter, flowInfo, platformType, unionPlacementId, unionAppId);
    }

    protected void reportData(AdReporter reporter, AdRequestInfo flowInfo, int platformType,
            String unionPlacementId, String unionAppId) {
        reportShow(reporter, flowInfo, platformType, unionPlacementId, unionAppId);
    }

    protected void reportEvent(AdReporter reporter, AdRequestInfo flowInfo, int platformType,
            String unionPlacementId, String unionAppId) {
        reportShow(reporter, flowInfo, platformType, unionPlacementId, unionAppId);
    }

    /**
     * 广点通的展示上报，使用广点通模块的上报器
     */
    protected void reportShowEvent(String appId, AdRequestInfo flowInfo, int platformType,
            String unionPlacementId, String requestId) {
        reportShow(GdtManager.getInstance().getReporter(), flowInfo, platformType, unionPlacementId, requestId);
    }

    /**
     * 埋点事件上报
     */
    protected void reportEvent(AdReportEntity reportEntity, AdData adData) {
        // The reporter is looked up on every call; if BellaLorManager has none, the event is
        // dropped.
        AdReporter reporter = BellaLorManager.getInstance().getReporter();
        if (reporter != null) {
            reporter.report(reportEntity, adData);
        }
    }
}
