/*
 * Firmware check result that extends the request item DeviceFWInfo, so one object carries both the
 * fields sent and the answer: whether newer firmware exists, whether the update is forced, the new
 * version and its description.
 */
package com.dalvafen.http.pojo.device;

/**
 * 固件检查结果。
 */
public class DeviceCheckFWInfo extends DeviceFWInfo {

    /**
     * deviceSN sits alongside the inherited deviceSn. The two differ only in letter case and are
     * separate fields with separate accessors.
     */
    private String deviceSN;
    private int newFirmware;
    private int forceUpdate;
    private String newVersion;
    private String description;

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public int getNewFirmware() {
        return newFirmware;
    }

    public void setNewFirmware(int newFirmware) {
        this.newFirmware = newFirmware;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
