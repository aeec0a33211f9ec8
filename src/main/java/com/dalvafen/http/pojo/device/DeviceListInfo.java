/*
 * Holds a device list as a count plus the DeviceInfo entries. Both are set separately, so count is
 * not derived from list, and list may be null.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;
import java.util.List;

/**
 * 设备列表。
 */
public class DeviceListInfo extends BaseInfo {

    private int count;
    private List<DeviceInfo> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<DeviceInfo> getList() {
        return list;
    }

    public void setList(List<DeviceInfo> list) {
        this.list = list;
    }
}
