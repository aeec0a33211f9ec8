/*
 * Stores each payment field under its own key in the inherited key-value log, and each setter
 * overwrites any earlier value for its key. The log counts as valid once either a pay result or an
 * order result is present, whichever arrives first. The other fields are carried along but never
 * decide validity.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.http.log.CommonStsLog;

/**
 * 云存储支付日志，记录了支付结果或订单结果后才会上传。
 */
public class CloudPayLogger extends CommonStsLog implements CloudPayLogCollector {

    private static final String LOG_MODULE_CLOUD_PAY = "CloudPay";
    private static final String PAY_RESULT = "PayResult";
    private static final String PAY_DETAIL = "PayDetail";
    private static final String DEVICE_ID = "DeviceID";
    private static final String ORDER_ID = "OrderID";
    private static final String ORDER_RESULT = "OrderResult";
    private static final String RENEW_STATUS = "RenewStatus";

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    protected boolean verifySelf() {
        // Detail, device, order id and renew values alone never make the log valid; for example,
        // calling only orderID leaves verifySelf false.
        return get(PAY_RESULT) != null || get(ORDER_RESULT) != null;
    }

    @Override
    public void payResult(int payType) {
        put(PAY_RESULT, payType);
    }

    @Override
    public void payDetail(String detail) {
        put(PAY_DETAIL, detail);
    }

    @Override
    public void deviceID(String eseeId) {
        put(DEVICE_ID, eseeId);
    }

    @Override
    public void orderID(String orderId) {
        put(ORDER_ID, orderId);
    }

    @Override
    public void orderResult(int result) {
        put(ORDER_RESULT, result);
    }

    @Override
    public void renewStatus(int renewType) {
        put(RENEW_STATUS, renewType);
    }

    @Override
    protected void beforeGenContent() {

    }

    @Override
    public String getSource() {
        return LOG_MODULE_CLOUD_PAY;
    }
}
