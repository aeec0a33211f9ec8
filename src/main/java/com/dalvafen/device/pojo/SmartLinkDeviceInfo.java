/*
 * Holds one device found after sound-wave or broadcast setup, with its ID fixed at construction
 * and a toggle for whether it is ticked.
 */
package com.dalvafen.device.pojo;

/**
 * 声波/广播配网后搜索到的设备
 */
public class SmartLinkDeviceInfo {
    private String eseeid;
    /**
     * The only mutable field; eseeid has no setter.
     */
    private boolean check;

    public SmartLinkDeviceInfo(String eseeid, boolean check) {
        this.eseeid = eseeid;
        this.check = check;
    }

    public String getEseeid() {
        return eseeid;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
