/*
 * Bean for one channel's cloud-storage status; it inherits the error fields and toString from
 * BaseInfo.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

/**
 * 单个通道的云存储状态：status 1 已开启，type 录像类型。
 */
public class ChannelStatusInfo extends BaseInfo {

    private int channel;
    /**
     * An int absent from the JSON stays 0 after Gson parsing, which is not the enabled value 1.
     */
    private int status;
    private int type;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
