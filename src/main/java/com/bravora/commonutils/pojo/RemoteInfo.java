/*
 * Read-only model of a device's remote-settings JSON. IPCam holds DeviceInfo (ID, model, firmware
 * version) and WirelessStation (current ssid and the APs the device found). CapabilitySet says
 * whether the WiFi station can be set. Capitalised field names match the JSON keys, so renaming
 * them would break parsing by field name. Every level is null when its key is absent.
 */
package com.bravora.commonutils.pojo;

import java.util.List;

/**
 * 设备远程设置（JSON）中的设备信息、无线设置与能力集
 */
public class RemoteInfo {

    private IPCamClass IPCam;
    private CapabilitySetClass CapabilitySet;

    public IPCamClass getIPCam() {
        return IPCam;
    }

    public CapabilitySetClass getCapabilitySet() {
        return CapabilitySet;
    }

    public static class IPCamClass {
        /**
         * Field named DeviceInfo but of type DeviceInfoClass, unrelated to the pojo DeviceInfo
         * class.
         */
        private DeviceInfoClass DeviceInfo;
        private WirelessStationClass WirelessStation;

        public DeviceInfoClass getDeviceInfo() {
            return DeviceInfo;
        }

        public WirelessStationClass getWirelessStation() {
            return WirelessStation;
        }
    }

    public static class DeviceInfoClass {
        private String ID;
        private String Model;
        private String FWVersion;

        public String getID() {
            return ID;
        }

        public String getModel() {
            return Model;
        }

        public String getFWVersion() {
            return FWVersion;
        }
    }

    public static class WirelessStationClass {
        private String ssid;
        private List<APsClass> APs;

        public String getSsid() {
            return ssid;
        }

        public List<APsClass> getAPs() {
            return APs;
        }
    }

    /**
     * 设备搜索到的一个 WiFi（ssid 为 Base64）
     */
    public static class APsClass {
        /**
         * Stored encoded; getSsid returns it without decoding.
         */
        private String ssid;
        private boolean encrypt;
        /**
         * Raw int value, not converted here.
         */
        private int rssi;

        public String getSsid() {
            return ssid;
        }

        /**
         * Unlike the other beans here, APsClass has setters, so entries can be changed after
         * parsing.
         */
        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        public boolean isEncrypt() {
            return encrypt;
        }

        public void setEncrypt(boolean encrypt) {
            this.encrypt = encrypt;
        }

        public int getRssi() {
            return rssi;
        }

        public void setRssi(int rssi) {
            this.rssi = rssi;
        }
    }

    public static class CapabilitySetClass {
        /**
         * Reads false when the key is absent.
         */
        private boolean wifiStationCanSet;

        public boolean isWifiStationCanSet() {
            return wifiStationCanSet;
        }
    }
}
