/*
 * Entry the link calls to push device events upward. Each method forwards one kind of event, and
 * isActive tells the link whether the entry still wants any.
 */
package com.dalvafen.bussiness.device.dispatcher;

/**
 * 连接层向上分发设备事件的入口
 */
public interface DeviceEventDispatchEntry {
    /**
     * @return 是否还接收事件
     */
    boolean isActive();

    void dispatchConnectEvent(String deviceId, int status, int channel);

    /**
     * @return 断开事件是否已被处理
     */
    boolean dispatchDisconnectEvent(String deviceId, int errorCode, int channel);

    /**
     * Carries no device id, so the entry must already know its device, as DeviceEventReceiver
     * does.
     */
    void dispatchOpenEvent(int result, int channel);

    void dispatchPlaybackOSD(String deviceId, int channel, int durationTime);

    void dispatchRecordDuration(String deviceId, long duration, int channel);

    void dispatchPTZSelfCheckBack(String deviceId, int step, int action);

    void dispatchOOBEvent(int paramType, int paramValue);

    void dispatchFishParamEvent(float alpha, float theta, float rho, float phi, float l, float r,
                                byte[] fishSSD, int channel, int calibExt);

    void dispatchGSensorParamEvent(long timeStamp, double x, double y, double z);

    void dispatchCaptureEvent(String deviceId, int channel, int result, int errorCode);

    void dispatchDownloadProgress(String deviceId, int progress, int status);
}
