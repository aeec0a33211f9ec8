/*
 * One bean shared by several response kinds. Each response fills only the fields it sends, and the
 * rest keep Java defaults (null or 0).
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

/**
 * 支付与开关类接口的结果：order_sign 为支付宝签名串，msg 为支付结果，open_status 为开关状态。
 */
public class CloudResultStatusInfo extends BaseInfo {

    private String order_sign;
    /**
     * An int here, unlike the String msg of the ack-style beans.
     */
    private int msg;
    private int open_status;

    public String getOrder_sign() {
        return order_sign;
    }

    public void setOrder_sign(String order_sign) {
        this.order_sign = order_sign;
    }

    public int getMsg() {
        return msg;
    }

    public void setMsg(int msg) {
        this.msg = msg;
    }

    public int getOpen_status() {
        return open_status;
    }

    public void setOpen_status(int open_status) {
        this.open_status = open_status;
    }
}
