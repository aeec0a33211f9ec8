/*
 * Wraps a list of DeviceServerInfo entries. The list is stored and returned as given and may be
 * null.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;
import java.util.List;

public class DeviceServerListInfo extends BaseInfo {

    private List<DeviceServerInfo> list;

    public List<DeviceServerInfo> getList() {
        return list;
    }

    public void setList(List<DeviceServerInfo> list) {
        this.list = list;
    }
}
