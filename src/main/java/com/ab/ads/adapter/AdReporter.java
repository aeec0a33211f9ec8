package com.ab.ads.adapter;

import com.ab.ads.entity.AdData;
import com.ab.ads.entity.AdReportEntity;
import com.ab.ads.entity.AdFlowInfo;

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

    void reportDownloadState(String adData);

    void reportRewardData(AdReportEntity reportEntity, AdData data);

    void reportFlowData(AdFlowInfo flowInfo);

}
