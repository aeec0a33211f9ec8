package com.dalvafen.bussiness.device.ptz;

/**
 * 云台状态回调
 */
public interface PTZStateCallback {
    void onCruiseStop(int channel);
}
