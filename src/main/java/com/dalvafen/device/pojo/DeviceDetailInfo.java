/*
 * Serializable container pairing a device description with a version string; it has plain
 * accessors and no validation, and every field may be null, with scene defaulting to 0.
 */
package com.dalvafen.device.pojo;

import java.io.Serializable;

/**
 * 设备详情（添加时由设备配置生成，存于服务器的 detail 字段，JSON）
 */
public class DeviceDetailInfo implements Serializable {
    /**
     * Its type is the nested class, which must itself be Serializable, or serializing the outer
     * object fails with NotSerializableException.
     */
    private DeviceInfoClass deviceInfo;
    private String version;

    public DeviceInfoClass getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfoClass deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Static, so it holds no hidden reference to an outer instance and can be serialized on its
     * own.
     */
    public static class DeviceInfoClass implements Serializable {
        private String model;
        private String serial;
        private int scene;
        private String mode;

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getSerial() {
            return serial;
        }

        public void setSerial(String serial) {
            this.serial = serial;
        }

        public int getScene() {
            return scene;
        }

        public void setScene(int scene) {
            this.scene = scene;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }
    }
}
