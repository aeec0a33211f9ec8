/*
 * Result wrapper with ack and msg strings and an untyped data payload. data is an Object, so
 * callers must check its runtime type before casting, and it may be null.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

public class DeviceThirdParamInfo extends BaseInfo {

    private String ack;
    private String msg;
    private Object data;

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

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
