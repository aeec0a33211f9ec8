/*
 * Models a LAN search reply from a recorder or gateway: ID, device ID, type as a string and
 * channel count.
 */
package com.dalvafen.device.pojo;

import java.io.Serializable;

/**
 * 局域网搜索时录像机/网关的回复
 */
public class NVRResponseInfo implements Serializable {
    private String eseeId;
    private String deviceId;
    /**
     * Text here, while the other search replies use an int device type.
     */
    private String deviceType;
    /**
     * Starts at 0 when not set.
     */
    private int channelCount;

    public String getEseeId() {
        return eseeId;
    }

    public void setEseeId(String eseeId) {
        this.eseeId = eseeId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }
}
