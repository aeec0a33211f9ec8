/*
 * Fans one device's events out to its registered listeners. Each dispatch method walks the
 * listener list and calls only the listeners whose onRegisterParamGet mask has that event's group
 * bit. Connect and disconnect use EVENT_CONNECT, PTZ self-check uses EVENT_PTZ, and every other
 * event uses EVENT_MEDIA. release marks the receiver inactive and empties the list, and a later
 * registration makes it active again.
 */
package com.dalvafen.bussiness.device.dispatcher;

import com.dalvafen.bussiness.device.base.MonitorDevice;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 一个设备的事件入口：连接层的事件转给该设备注册的监听，
 * 每个监听只收到 onRegisterParamGet 选中的事件组。
 */
public class DeviceEventReceiver implements DeviceEventDispatchEntry {

    /**
     * Passed to callbacks that take a MonitorDevice, in place of the deviceId string the link
     * supplies.
     */
    private final MonitorDevice mDevice;
    /**
     * Copy-on-write, so a listener can register or unregister listeners, itself included, during a
     * dispatch loop without a ConcurrentModificationException. The loop keeps the snapshot it
     * started with.
     */
    private final List<DeviceEventListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * volatile, so isActive on any thread sees the latest value set by release or registration
     * without a lock.
     */
    private volatile boolean mReleased;

    public DeviceEventReceiver(MonitorDevice device) {
        mDevice = device;
    }

    /**
     * Null and duplicate listeners are ignored. A new listener clears the released flag, which
     * lets a receiver become active again after release.
     */
    public void registerEventCallback(DeviceEventListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
            mReleased = false;
        }
    }

    public void unregisterEventCallback(DeviceEventListener listener) {
        mListeners.remove(listener);
    }

    public void release() {
        mReleased = true;
        mListeners.clear();
    }

    @Override
    public boolean isActive() {
        // Active only when not released and at least one listener remains, so removing the last
        // listener also makes the receiver inactive.
        return !mReleased && !mListeners.isEmpty();
    }

    /**
     * The mask is read again for every event, so a listener can change its groups over time. For
     * example, a mask of 3 passes EVENT_CONNECT (3 & 1 = 1) and EVENT_MEDIA (3 & 2 = 2) but not
     * EVENT_PTZ (3 & 8 = 0).
     */
    private boolean wants(DeviceEventListener listener, int group) {
        return (listener.onRegisterParamGet() & group) != 0;
    }

    @Override
    public void dispatchConnectEvent(String deviceId, int status, int channel) {
        for (DeviceEventListener l : mListeners) {
            if (wants(l, DeviceEventListener.EVENT_CONNECT)) {
                l.onConnectChanged(mDevice, status, channel);
            }
        }
    }

    @Override
    public boolean dispatchDisconnectEvent(String deviceId, int errorCode, int channel) {
        boolean consumed = false;
        for (DeviceEventListener l : mListeners) {
            if (wants(l, DeviceEventListener.EVENT_CONNECT)) {
                // The non-short-circuit |= still calls every interested listener after one of them
                // returns true.
                consumed |= l.onDisconnected(mDevice, errorCode, channel);
            }
        }
        return consumed;
    }

    @Override
    public void dispatchOpenEvent(int result, int channel) {
        for (DeviceEventListener l : mListeners) {
            if (wants(l, DeviceEventListener.EVENT_MEDIA)) {
                l.onOpenChanged(mDevice, result, channel);
            }
        }
    }

    @Override
    public void dispatchPlaybackOSD(String deviceId, int channel, int durationTime) {
        for (DeviceEventListener l : mListeners) {
            if (wants(l, DeviceEventListener.EVENT_MEDIA)) {
                l.onPlaybackOSD(deviceId, channel, durationTime);
            }
        }
    }

    @Override
    public void dispatchRecordDuration(String deviceId, long duration, int channel) {
        for (DeviceEventListener l : mListeners) {
            if (wants(l, DeviceEventListener.EVENT_MEDIA)) {
                l.onRecordDuration(duration, channel);
            }
        }
    }

    @Override
    public void dispatchPTZSelfCheckBack(String deviceId, int step, int action) {
        for (DeviceEventListener l : mListeners) {
            if (wants(l, DeviceEventListener.EVENT_PTZ)) {
                l.onPTZSelfCheckBack(deviceId, step, action);
            }
        }
    }

    @Override
    public void dispatchOOBEvent(int paramType, int paramValue) {
        for (DeviceEventListener l : mListeners) {
            if (wants(l, DeviceEventListener.EVENT_MEDIA)) {
                l.onOOBParamAvailable(paramType, paramValue);
            }
        }
    }

    @Override
    public void dispatchFishParamEvent(float alpha, float theta, float rho, float phi, float l, float r,
                                       byte[] fishSSD, int channel, int calibExt) {
        for (DeviceEventListener listener : mListeners) {
            if (wants(listener, DeviceEventListener.EVENT_MEDIA)) {
                listener.onFishParamAvailable(alpha, theta, rho, phi, l, r, fishSSD, channel, calibExt);
            }
        }
    }

    @Override
    public void dispatchGSensorParamEvent(long timeStamp, double x, double y, double z) {
        for (DeviceEventListener l : mListeners) {
            if (wants(l, DeviceEventListener.EVENT_MEDIA)) {
                l.onGSensorParamAvailable(timeStamp, x, y, z);
            }
        }
    }

    @Override
    public void dispatchCaptureEvent(String deviceId, int channel, int result, int errorCode) {
        for (DeviceEventListener l : mListeners) {
            if (wants(l, DeviceEventListener.EVENT_MEDIA)) {
                l.onCaptureResult(channel, result, errorCode);
            }
        }
    }

    @Override
    public void dispatchDownloadProgress(String deviceId, int progress, int status) {
        for (DeviceEventListener l : mListeners) {
            if (wants(l, DeviceEventListener.EVENT_MEDIA)) {
                l.onDownloadProgress(deviceId, progress, status);
            }
        }
    }
}
