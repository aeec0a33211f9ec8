/*
 * Models the shorter LAN search reply of older recorders, which carries a model and version string
 * but no device ID or type.
 */
package com.dalvafen.device.pojo;

import java.io.Serializable;

/**
 * 旧版录像机的局域网搜索回复
 */
public class OldNVRResponseInfo implements Serializable {
    private String eseeId;
    private String model;
    /**
     * Version string; the newer reply classes call the same kind of value version.
     */
    private String ver;
    private int channelCount;

    public String getEseeId() {
        return eseeId;
    }

    public void setEseeId(String eseeId) {
        this.eseeId = eseeId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }
}
