package com.dalvafen.http.pojo.user;

import com.dalvafen.http.pojo.base.BaseInfo;

public class RatioAdInfo extends BaseInfo {

    private String ack;
    private String msg;
    private AdShowDetail data;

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

    public AdShowDetail getData() {
        return data;
    }

    public void setData(AdShowDetail data) {
        this.data = data;
    }
}
