/*
 * Response bean whose own ack and msg strings sit beside the inherited error fields, with the
 * payload nested in a SignPureDataInfo.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

/**
 * 免密签约预下单结果。
 */
public class CloudPureSignInfo extends BaseInfo {

    private String ack;
    private String msg;
    /**
     * Null when the response carries no data object.
     */
    private SignPureDataInfo data;

    public String getAck() {
        return ack;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public SignPureDataInfo getData() {
        return data;
    }

    public void setData(SignPureDataInfo data) {
        this.data = data;
    }
}
