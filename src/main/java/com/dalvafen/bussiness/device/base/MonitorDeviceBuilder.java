/*
 * Collects a device property and its cameras through chained setters. Both fields are
 * package-private, and add keeps insertion order without rejecting duplicates or null.
 */
package com.dalvafen.bussiness.device.base;

import com.dalvafen.bussiness.device.common.DevProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * 构建 MonitorDevice 的参数：设备属性和其下的摄像机
 */
public class MonitorDeviceBuilder {
    final List<MonitorCamera> cameras = new ArrayList<>();
    DevProperty property;

    public MonitorDeviceBuilder setProperty(DevProperty property) {
        this.property = property;
        return this;
    }

    public MonitorDeviceBuilder add(MonitorCamera camera) {
        cameras.add(camera);
        return this;
    }
}
