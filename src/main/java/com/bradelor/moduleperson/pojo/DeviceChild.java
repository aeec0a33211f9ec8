/*
 * A changeable row for one device under a support-center group, holding the numeric id of the
 * owning company and the device's id and display name. Every field is 0 or null until it is set.
 */
package com.bradelor.moduleperson.pojo;

/**
 * 支持中心分组下的一台设备
 */
public class DeviceChild {

    private int companyId;
    private String deviceId;
    private String deviceName;

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
