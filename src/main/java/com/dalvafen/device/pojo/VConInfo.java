/*
 * Maps the parts of a device's VCON configuration that the add flow reads, through Gson
 * @SerializedName keys. The chain runs IPCam, then DeviceInfo for firmware version and model, and
 * SystemOperation, then TimeSync, for the time zone. Any object whose key is absent stays null, so
 * callers must check each level before going deeper.
 */
package com.dalvafen.device.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 设备的远程配置（VCON）中添加流程用到的部分
 */
public class VConInfo implements Serializable {
    /**
     * The JSON key "IPCam" is the root object of this mapping.
     */
    @SerializedName("IPCam")
    private IPCamClass IPCam;

    public IPCamClass getIPCam() {
        return IPCam;
    }

    public void setIPCam(IPCamClass IPCam) {
        this.IPCam = IPCam;
    }

    public static class IPCamClass implements Serializable {
        /**
         * Keys are matched exactly, including capitals, so "deviceinfo" would not fill this field.
         */
        @SerializedName("DeviceInfo")
        private DeviceInfoClass DeviceInfo;
        @SerializedName("SystemOperation")
        private SystemOperationClass SystemOperation;

        public DeviceInfoClass getDeviceInfo() {
            return DeviceInfo;
        }

        public void setDeviceInfo(DeviceInfoClass deviceInfo) {
            DeviceInfo = deviceInfo;
        }

        public SystemOperationClass getSystemOperation() {
            return SystemOperation;
        }

        public void setSystemOperation(SystemOperationClass systemOperation) {
            SystemOperation = systemOperation;
        }
    }

    public static class DeviceInfoClass implements Serializable {
        @SerializedName("FWVersion")
        private String FWVersion;
        @SerializedName("Model")
        private String Model;

        public String getFWVersion() {
            return FWVersion;
        }

        public void setFWVersion(String FWVersion) {
            this.FWVersion = FWVersion;
        }

        public String getModel() {
            return Model;
        }

        public void setModel(String model) {
            Model = model;
        }
    }

    public static class SystemOperationClass implements Serializable {
        @SerializedName("TimeSync")
        private TimeSyncClass TimeSync;

        public TimeSyncClass getTimeSync() {
            return TimeSync;
        }

        public void setTimeSync(TimeSyncClass timeSync) {
            TimeSync = timeSync;
        }
    }

    public static class TimeSyncClass implements Serializable {
        /**
         * An int with no unit or range checks here; if the key is missing it keeps the Java
         * default of 0.
         */
        @SerializedName("TimeZone")
        private int TimeZone;

        public int getTimeZone() {
            return TimeZone;
        }

        public void setTimeZone(int timeZone) {
            TimeZone = timeZone;
        }
    }
}
