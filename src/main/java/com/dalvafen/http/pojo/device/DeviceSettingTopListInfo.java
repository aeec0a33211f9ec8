/*
 * Wraps a list of DeviceSettingTopInfo entries. The list is kept and returned by reference, so no
 * sorting by priority happens here.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;
import java.util.List;

public class DeviceSettingTopListInfo extends BaseInfo {

    private List<DeviceSettingTopInfo> settingTopInfoList;

    public List<DeviceSettingTopInfo> getSettingTopInfoList() {
        return settingTopInfoList;
    }

    public void setSettingTopInfoList(List<DeviceSettingTopInfo> settingTopInfoList) {
        this.settingTopInfoList = settingTopInfoList;
    }
}
