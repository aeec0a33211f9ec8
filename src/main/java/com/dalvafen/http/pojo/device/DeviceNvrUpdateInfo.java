/*
 * Serializable record pairing a device id and name with an int status. status defaults to 0 when
 * never set and the two strings to null, and nothing in the class restricts status values.
 */
package com.dalvafen.http.pojo.device;

import java.io.Serializable;

public class DeviceNvrUpdateInfo implements Serializable {

    private String deviceId;
    private String deviceName;
    private int status;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
