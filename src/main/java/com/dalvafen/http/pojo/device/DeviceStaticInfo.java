/*
 * Holds four values for one device: eseeid, sn, an int devicetype and an int channel count, with
 * no logic.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

/**
 * 服务器登记的设备静态信息。
 */
public class DeviceStaticInfo extends BaseInfo {

    private String eseeid;
    private String sn;
    private int devicetype;
    /**
     * A primitive int, so an absent value reads as 0 instead of showing that it was missing.
     */
    private int channel_count;

    public String getEseeid() {
        return eseeid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }

    public int getChannel_count() {
        return channel_count;
    }

    public void setChannel_count(int channel_count) {
        this.channel_count = channel_count;
    }
}
