/*
 * Models a device's reply to a LAN multicast search. It carries identity, model, version, channel
 * count, capabilities and a nested Devinfo. LanDeviceInfo holds the same fields except ssid. The
 * numeric deviceType here sits beside a string deviceType inside Devinfo.
 */
package com.dalvafen.device.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 局域网组播搜索时设备的回复（JSON）
 */
public class MultiCastResponseInfo implements Serializable {
    /**
     * Request id and fromApp come back with the reply; nothing in this class matches them against
     * a request.
     */
    private int requestID;
    private boolean fromApp;
    private String deviceID;
    private String eseeId;
    private String version;
    private String UID;
    private String devKey;
    /**
     * Present only here; LanDeviceInfo has no ssid field, so it is dropped when a reply is turned
     * into a LAN device.
     */
    private String ssid;
    private String model;
    /**
     * Starts at 0 when the reply leaves it out, unlike LanDeviceInfo's default of 1.
     */
    private int channelCount;
    private int deviceType;
    private Devinfo devinfo;
    /**
     * May be null when the reply carries no capability list; nothing here substitutes an empty
     * list.
     */
    private List<Integer> capabilities;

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

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getEseeId() {
        return eseeId;
    }

    /**
     * Lower-case alias of getEseeId reading the same field.
     */
    public String getEseeid() {
        return eseeId;
    }

    public void setEseeId(String eseeId) {
        this.eseeId = eseeId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getDevKey() {
        return devKey;
    }

    public void setDevKey(String devKey) {
        this.devKey = devKey;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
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

    public Devinfo getDevinfo() {
        return devinfo;
    }

    public void setDevinfo(Devinfo devinfo) {
        this.devinfo = devinfo;
    }

    public List<Integer> getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(List<Integer> capabilities) {
        this.capabilities = capabilities;
    }

    /**
     * 设备附加信息
     */
    public static class Devinfo implements Serializable {
        /**
         * A string, unlike the outer int deviceType; the two are separate values.
         */
        private String deviceType;
        private String ulinkToken;

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getUlinkToken() {
            return ulinkToken;
        }

        public void setUlinkToken(String ulinkToken) {
            this.ulinkToken = ulinkToken;
        }
    }
}
