/*
 * Result wrapper for an add-device request: an ack string, a message and a nested Data carrying
 * the device id and the add mode.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;
import java.io.Serializable;

/**
 * /NewAppApi/DeviceApi/userAddDevice 的结果。
 */
public class AddDeviceInfo extends BaseInfo {

    private String ack;
    private String msg;
    /**
     * Null when the result has no payload, so callers of getData() must check it before reading
     * deviceId or addMode.
     */
    private AddDeviceInfo.Data data;

    public String getAck() {
        return ack;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public AddDeviceInfo.Data getData() {
        return data;
    }

    public void setData(AddDeviceInfo.Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        private String deviceId;
        /**
         * Primitive int, so a missing value reads as 0.
         */
        private int addMode;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public int getAddMode() {
            return addMode;
        }

        public void setAddMode(int addMode) {
            this.addMode = addMode;
        }
    }
}
