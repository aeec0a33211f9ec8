package com.bradelor.moduleperson.log;

import com.dalvafen.bussiness.log.IStsLogCollector;

/**
 * 介绍：云存储商城页面的访问统计，每个方法记一次对应页面的打开
 */
public interface CloudStoreCollector extends IStsLogCollector {

    // 套餐页
    void packagePageCnt();

    // IOT 流量页
    void iotPageCnt();

    // 兑换页
    void exchangePageCn();

    // 订单支付页
    void orderPageCnt();

    // 详情页
    void detailPageCnt();

    // 反馈页
    void fBPageCnt();

    // 说明页
    void descPageCnt();
}
