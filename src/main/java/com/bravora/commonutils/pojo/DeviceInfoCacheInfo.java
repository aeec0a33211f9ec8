/*
 * Cache record listing per-channel display entries, each DeviceDisplayBean keyed by a device
 * connect key plus a channel number. The list is stored by reference and is null until set or
 * parsed.
 */
package com.bravora.commonutils.pojo;

import java.util.List;

/**
 * 设备预览显示设置的缓存（HabitCache 中以 JSON 保存）
 */
public class DeviceInfoCacheInfo {

    private List<DeviceDisplayBean> deviceDisplay;

    public List<DeviceDisplayBean> getDeviceDisplay() {
        return deviceDisplay;
    }

    public void setDeviceDisplay(List<DeviceDisplayBean> deviceDisplay) {
        this.deviceDisplay = deviceDisplay;
    }

    /**
     * 某台设备某个通道的显示设置
     */
    public static class DeviceDisplayBean {
        private String deviceConnectKey;
        private int channel;

        public String getDeviceConnectKey() {
            return deviceConnectKey;
        }

        public int getChannel() {
            return channel;
        }
    }
}
