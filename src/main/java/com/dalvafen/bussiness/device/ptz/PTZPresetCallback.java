package com.dalvafen.bussiness.device.ptz;

/**
 * 预置位加载结果
 */
public interface PTZPresetCallback {
    void onPresetAvailable(boolean isSuccess);
}
