/*
 * Gives every DeviceEventListener callback an empty body, so a subclass overrides only the events
 * it needs. onRegisterParamGet stays abstract, so each subclass must still say which event groups
 * it wants.
 */
package com.dalvafen.bussiness.device.dispatcher;

import com.dalvafen.bussiness.device.base.MonitorDevice;

/**
 * 设备事件监听的空实现，按需重写
 */
public abstract class DeviceEventCallback implements DeviceEventListener {

    @Override
    public void onConnectChanged(MonitorDevice device, int status, int channel) {
    }

    /**
     * Returning false leaves the disconnect unconsumed. DeviceEventReceiver ORs these results, so
     * a subclass that keeps this default never marks a disconnect as handled.
     */
    @Override
    public boolean onDisconnected(MonitorDevice device, int errorType, int channel) {
        return false;
    }

    @Override
    public void onOpenChanged(MonitorDevice device, int openResult, int channel) {
    }

    @Override
    public void onCaptureResult(int success, int channel, int outTime) {
    }

    @Override
    public void onRecordDuration(long totalTime, int channel) {
    }

    @Override
    public void onPlaybackOSD(String deviceId, int channel, int durationTime) {
    }

    @Override
    public void onOOBParamAvailable(int paramType, int paramValue) {
    }

    @Override
    public void onFishParamAvailable(float alpha, float theta, float rho, float phi, float l, float r,
                                     byte[] fishSSD, int channel, int calibExt) {
    }

    @Override
    public void onGSensorParamAvailable(long time, double x, double y, double z) {
    }

    @Override
    public void onDownloadProgress(String deviceId, int progress, int status) {
    }

    @Override
    public void onPTZSelfCheckBack(String deviceId, int step, int action) {
    }
}
