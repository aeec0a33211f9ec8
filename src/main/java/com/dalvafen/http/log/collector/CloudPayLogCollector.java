/*
 * Declares the setters a payment flow calls to fill one CloudPay log. Each setter maps to one key
 * in CloudPayLogger.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.bussiness.log.IStsLogCollector;

/**
 * Collector for one cloud-storage payment: the payment result and the order it belongs to.
 */
public interface CloudPayLogCollector extends IStsLogCollector {

    void payResult(int payType);

    void payDetail(String detail);

    void deviceID(String eseeId);

    void orderID(String orderId);

    void orderResult(int result);

    void renewStatus(int renewType);
}
