/*
 * Serializable request item for a firmware check. It carries the current software version, an ODM
 * number, the device serial, a firmware magic string and a release number, and DeviceCheckFWInfo
 * extends it to add the result fields.
 */
package com.dalvafen.http.pojo.device;

import java.io.Serializable;

/**
 * 固件检查请求项。
 */
public class DeviceFWInfo implements Serializable {

    private String swVersion;
    private String odmNum;
    private String deviceSn;
    private String firmwareMagic;
    /**
     * release is a primitive int, so an unset value reads as 0 rather than null.
     */
    private int release;

    public String getSwVersion() {
        return swVersion;
    }

    public void setSwVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    public String getOdmNum() {
        return odmNum;
    }

    public void setOdmNum(String odmNum) {
        this.odmNum = odmNum;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getFirmwareMagic() {
        return firmwareMagic;
    }

    public void setFirmwareMagic(String firmwareMagic) {
        this.firmwareMagic = firmwareMagic;
    }

    public int getRelease() {
        return release;
    }

    public void setRelease(int release) {
        this.release = release;
    }
}
