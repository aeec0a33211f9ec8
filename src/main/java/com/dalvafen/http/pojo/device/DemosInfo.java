/*
 * Holds one shared demo entry: its share id, the device's eseeid and description, preview and play
 * URLs, several mode and type numbers, and a play count. getUID is the only member beyond plain
 * accessors.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

/**
 * 演示视频（公共分享）。
 */
public class DemosInfo extends BaseInfo {

    /**
     * shareid is a long and the other numbers are ints. All of them default to 0 when absent.
     */
    private long shareid;
    private String eseeid;
    private String desc;
    /**
     * previewUrl and url are kept as raw strings, and nothing here checks that they parse as URLs.
     */
    private String previewUrl;
    private String url;
    private int ddns_mode;
    private int demo_mode;
    private int devicetype;
    /**
     * channelid names one channel while channelCount gives how many there are. Nothing checks that
     * channelid is smaller than channelCount.
     */
    private int channelid;
    private int channelCount;
    private int playcount;

    public long getShareid() {
        return shareid;
    }

    public void setShareid(long shareid) {
        this.shareid = shareid;
    }

    public String getEseeid() {
        return eseeid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDdns_mode() {
        return ddns_mode;
    }

    public void setDdns_mode(int ddns_mode) {
        this.ddns_mode = ddns_mode;
    }

    public int getDemo_mode() {
        return demo_mode;
    }

    public void setDemo_mode(int demo_mode) {
        this.demo_mode = demo_mode;
    }

    public int getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }

    public int getChannelid() {
        return channelid;
    }

    public void setChannelid(int channelid) {
        this.channelid = channelid;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public int getPlaycount() {
        return playcount;
    }

    public void setPlaycount(int playcount) {
        this.playcount = playcount;
    }

    /**
     * Returns the eseeid field itself, so getUID and getEseeid always give the same value,
     * including null, and setEseeid changes both.
     */
    public String getUID() {
        return eseeid;
    }
}
