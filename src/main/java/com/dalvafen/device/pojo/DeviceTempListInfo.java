/*
 * Caches a fetched device list during the add flow, together with a count and the time it was
 * fetched.
 */
package com.dalvafen.device.pojo;

import com.dalvafen.http.pojo.device.DeviceInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 添加流程中缓存的用户设备列表，gotTime 为获取时间
 */
public class DeviceTempListInfo implements Serializable {
    /**
     * Stored separately from list, so it is whatever the caller set and is not derived from
     * list.size().
     */
    private int count;
    /**
     * Set by the caller; this class neither fills nor compares it.
     */
    private long gotTime;
    private List<DeviceInfo> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getGotTime() {
        return gotTime;
    }

    public void setGotTime(long gotTime) {
        this.gotTime = gotTime;
    }

    public List<DeviceInfo> getList() {
        return list;
    }

    public void setList(List<DeviceInfo> list) {
        this.list = list;
    }
}
