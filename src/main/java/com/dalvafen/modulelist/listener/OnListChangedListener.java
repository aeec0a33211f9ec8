/*
 * Callbacks for changes to the device list: a device added, changed or removed, a refresh
 * finishing, a channel count changing, and a command result.
 */
package com.dalvafen.modulelist.listener;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * 设备列表变化回调。
 */
public interface OnListChangedListener {

    void onDeviceAdded(DeviceWrapper deviceWrapper);

    void onDeviceInfoChanged(DeviceWrapper deviceWrapper);

    void onDeviceRemoved(DeviceWrapper deviceWrapper);

    /**
     * @param errCode 0 成功，其他为失败
     * @param isCache 本次结果是否来自缓存
     */
    void onRefreshCompleted(int errCode, boolean isCache);

    /**
     * Passes both the old and the new count, so a listener can tell growth from shrinkage without
     * keeping its own copy.
     */
    void onCameraCountChanged(DeviceWrapper deviceWrapper, int oldCount, int newCount);

    void onCommandResult(int result);
}
