/*
 * Serializable bean holding a list of DeviceGroupInfo, a count and a timestamp. It checks nothing,
 * so count is whatever the setter was given and need not match the list size, and list stays null
 * until set.
 */
package com.dalvafen.device.pojo.task;

import com.dalvafen.http.pojo.device.DeviceGroupInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 添加分组流程中缓存的分组列表，gotTime 为获取时间
 */
public class GroupTempListInfo implements Serializable {
    private int count;
    private long gotTime;
    private List<DeviceGroupInfo> list;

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

    public List<DeviceGroupInfo> getList() {
        return list;
    }

    public void setList(List<DeviceGroupInfo> list) {
        this.list = list;
    }
}
