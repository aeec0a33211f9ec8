/*
 * Callback set for one device's events. onRegisterParamGet returns a bit mask of the EVENT_ groups
 * the listener wants, and DeviceEventReceiver tests that mask on every event.
 */
package com.dalvafen.bussiness.device.dispatcher;

import com.dalvafen.bussiness.device.base.MonitorDevice;

/**
 * 设备事件监听。{@link #onRegisterParamGet()} 返回要接收的事件组：
 * {@link #EVENT_CONNECT} 连接与断开，{@link #EVENT_MEDIA} 打开流、截图、录像、参数、下载，
 * {@link #EVENT_PTZ} 云台自检。
 */
public interface DeviceEventListener {
    /**
     * Each group is a single bit so groups combine with OR; for example EVENT_CONNECT | EVENT_PTZ
     * is 9.
     */
    int EVENT_CONNECT = 1;
    int EVENT_MEDIA = 2;
    int EVENT_PTZ = 8;

    int onRegisterParamGet();

    void onConnectChanged(MonitorDevice device, int status, int channel);

    /**
     * Return true to mark the disconnect as handled. The receiver reports true if any listener
     * does.
     */
    boolean onDisconnected(MonitorDevice device, int errorType, int channel);

    void onOpenChanged(MonitorDevice device, int openResult, int channel);

    void onCaptureResult(int success, int channel, int outTime);

    void onRecordDuration(long totalTime, int channel);

    void onPlaybackOSD(String deviceId, int channel, int durationTime);

    void onOOBParamAvailable(int paramType, int paramValue);

    void onFishParamAvailable(float alpha, float theta, float rho, float phi, float l, float r,
                              byte[] fishSSD, int channel, int calibExt);

    void onGSensorParamAvailable(long time, double x, double y, double z);

    void onDownloadProgress(String deviceId, int progress, int status);

    void onPTZSelfCheckBack(String deviceId, int step, int action);
}
