/*
 * Serializable pair of a connectKey and an int settingTopPriority. The priority defaults to 0, and
 * nothing here defines whether larger or smaller values sort first.
 */
package com.dalvafen.http.pojo.device;

import java.io.Serializable;

public class DeviceSettingTopInfo implements Serializable {

    private String connectKey;
    private int settingTopPriority;

    public String getConnectKey() {
        return connectKey;
    }

    public void setConnectKey(String connectKey) {
        this.connectKey = connectKey;
    }

    public int getSettingTopPriority() {
        return settingTopPriority;
    }

    public void setSettingTopPriority(int settingTopPriority) {
        this.settingTopPriority = settingTopPriority;
    }
}
