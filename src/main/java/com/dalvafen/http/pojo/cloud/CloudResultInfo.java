/*
 * Bean for one channel's outcome, holding the channel number and an int status plus the inherited
 * error fields.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

/**
 * 云存储绑定/解绑的单通道结果。
 */
public class CloudResultInfo extends BaseInfo {

    private int channel;
    private int status;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
