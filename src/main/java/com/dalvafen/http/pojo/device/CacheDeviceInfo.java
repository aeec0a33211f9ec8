/*
 * Serializable record of three device strings (connectKey, serialId and deviceType) with no
 * defaults or checks, so any of them may be null.
 */
package com.dalvafen.http.pojo.device;

import java.io.Serializable;

public class CacheDeviceInfo implements Serializable {

    private String connectKey;
    private String serialId;
    /**
     * deviceType is held as a String here, unlike the int devicetype on the other device records.
     */
    private String deviceType;

    public String getConnectKey() {
        return connectKey;
    }

    public void setConnectKey(String connectKey) {
        this.connectKey = connectKey;
    }

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
