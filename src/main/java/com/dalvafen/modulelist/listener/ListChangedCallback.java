/*
 * Implements every OnListChangedListener callback as a no-op, so a caller can subclass it and
 * override only the events it handles instead of writing all six methods.
 */
package com.dalvafen.modulelist.listener;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * OnListChangedListener 的空实现，只需覆盖关心的回调。
 */
public class ListChangedCallback implements OnListChangedListener {

    @Override
    public void onDeviceAdded(DeviceWrapper deviceWrapper) {
    }

    @Override
    public void onDeviceInfoChanged(DeviceWrapper deviceWrapper) {
    }

    @Override
    public void onDeviceRemoved(DeviceWrapper deviceWrapper) {
    }

    @Override
    public void onRefreshCompleted(int errCode, boolean isCache) {
    }

    @Override
    public void onCameraCountChanged(DeviceWrapper deviceWrapper, int oldCount, int newCount) {
    }

    @Override
    public void onCommandResult(int result) {
    }
}
