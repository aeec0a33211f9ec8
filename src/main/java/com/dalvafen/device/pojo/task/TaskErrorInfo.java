/*
 * Bean that breaks a failure down by stage: the tag it applies to, a timeout flag, and one status
 * code each for search, connect, vcon, Bluetooth and Wi-Fi. The codes are typed as raw Enum, so
 * any enum constant can be stored and readers must check its type. Fields left unset stay null,
 * and timeout defaults to false.
 */
package com.dalvafen.device.pojo.task;

import com.dalvafen.device.dev.DeviceSetupTag;

/**
 * 由错误码(DeviceTaskManager.convertErrorInfo)解析出的失败信息
 */
public class TaskErrorInfo {
    /**
     * Despite its name, this holds a DeviceSetupTag, not a numeric code.
     */
    private DeviceSetupTag errCode;
    private boolean timeout;
    /**
     * Each stage code stays null when that stage reported nothing.
     */
    private Enum searchCode;
    private Enum connectCode;
    private Enum vconCode;
    private Enum bluetoothCode;
    private Enum wifiCode;

    public DeviceSetupTag getErrCode() {
        return errCode;
    }

    public void setErrCode(DeviceSetupTag errCode) {
        this.errCode = errCode;
    }

    public boolean isTimeout() {
        return timeout;
    }

    public void setTimeout(boolean timeout) {
        this.timeout = timeout;
    }

    public Enum getSearchCode() {
        return searchCode;
    }

    public void setSearchCode(Enum searchCode) {
        this.searchCode = searchCode;
    }

    public Enum getConnectCode() {
        return connectCode;
    }

    public void setConnectCode(Enum connectCode) {
        this.connectCode = connectCode;
    }

    public Enum getVconCode() {
        return vconCode;
    }

    public void setVconCode(Enum vconCode) {
        this.vconCode = vconCode;
    }

    public Enum getBluetoothCode() {
        return bluetoothCode;
    }

    public void setBluetoothCode(Enum bluetoothCode) {
        this.bluetoothCode = bluetoothCode;
    }

    public Enum getWifiCode() {
        return wifiCode;
    }

    public void setWifiCode(Enum wifiCode) {
        this.wifiCode = wifiCode;
    }
}
