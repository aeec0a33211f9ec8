/*
 * Holds a device found on the LAN, built from a multicast reply with the same field set minus
 * ssid. Both getEseeId and getEseeid read the same field. Defaults differ from the reply class:
 * channelCount starts at 1 and enabled at true.
 */
package com.dalvafen.device.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 局域网搜索到的设备（由组播回复转换而来）
 */
public class LanDeviceInfo implements Serializable {
    private String eseeId;
    private String deviceID;
    private String UID;
    private String model;
    private String version;
    /**
     * Defaults to 1, unlike MultiCastResponseInfo, where it starts at 0, so a device whose count
     * is never copied in still counts as one channel.
     */
    private int channelCount = 1;
    private int deviceType;
    /**
     * Reuses the reply's nested type; copying the reference shares one Devinfo between both
     * objects.
     */
    private MultiCastResponseInfo.Devinfo devinfo;
    private String devKey;
    private List<Integer> capabilities;
    private int requestID;
    private boolean fromApp;
    /**
     * Starts true, so a found device is selectable unless a caller disables it.
     */
    private boolean enabled = true;

    public String getEseeId() {
        return eseeId;
    }

    /**
     * Second accessor for the same field as getEseeId, differing only in case.
     */
    public String getEseeid() {
        return eseeId;
    }

    public void setEseeId(String eseeId) {
        this.eseeId = eseeId;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public MultiCastResponseInfo.Devinfo getDevinfo() {
        return devinfo;
    }

    public void setDevinfo(MultiCastResponseInfo.Devinfo devinfo) {
        this.devinfo = devinfo;
    }

    public String getDevKey() {
        return devKey;
    }

    public void setDevKey(String devKey) {
        this.devKey = devKey;
    }

    public List<Integer> getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(List<Integer> capabilities) {
        this.capabilities = capabilities;
    }

    public int getRequestID() {
        return requestID;
    }

    public void setRequestID(int requestID) {
        this.requestID = requestID;
    }

    public boolean isFromApp() {
        return fromApp;
    }

    public void setFromApp(boolean fromApp) {
        this.fromApp = fromApp;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
