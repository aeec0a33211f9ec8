// Stand-in for the camera SDK (com.app.jagles, not available): the older static connector used
// while adding a device. It connects through JAConnectorV2 and reports the connection state as a
// local broadcast "ja_result_connect" (ja_key_connect_message: the device, ja_key_connect_index,
// ja_key_connect_state).
package com.app.jagles.connect;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.jagles.Jagles;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventDispatchEntry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class JAConnector {
    private static final Map<String, DeviceEventDispatchEntry> sEntries = new ConcurrentHashMap<>();

    private JAConnector() {
    }

    /**
     * @return 0 已发出连接，其它为连接层错误
     */
    public static int connectDevice(String deviceId, String connectKey, String verify, int index, int flag) {
        JAConnectorV2 connector = JAConnectorV2.getInstance();
        if (connector == null) {
            return -5009;
        }
        DeviceEventDispatchEntry entry = sEntries.get(deviceId);
        if (entry == null) {
            entry = new BroadcastEntry();
            sEntries.put(deviceId, entry);
            connector.register(deviceId, entry, null);
        }
        return connector.connect(deviceId, verify, 1, index, null);
    }

    public static void disconnectDevice(String deviceId, int index) {
        JAConnectorV2 connector = JAConnectorV2.getInstance();
        if (connector != null) {
            connector.disconnect(deviceId, index, null);
        }
    }

    private static class BroadcastEntry implements DeviceEventDispatchEntry {
        @Override
        public boolean isActive() {
            return true;
        }

        @Override
        public void dispatchConnectEvent(String deviceId, int status, int channel) {
            if (Jagles.getContext() == null) {
                return;
            }
            Intent intent = new Intent("ja_result_connect");
            intent.putExtra("ja_key_connect_message", deviceId);
            intent.putExtra("ja_key_connect_index", channel);
            intent.putExtra("ja_key_connect_state", status);
            LocalBroadcastManager.getInstance(Jagles.getContext()).sendBroadcast(intent);
        }

        @Override
        public boolean dispatchDisconnectEvent(String deviceId, int errorCode, int channel) {
            dispatchConnectEvent(deviceId, 9, channel);
            return true;
        }

        @Override
        public void dispatchOpenEvent(int result, int channel) {
        }

        @Override
        public void dispatchPlaybackOSD(String deviceId, int channel, int durationTime) {
        }

        @Override
        public void dispatchRecordDuration(String deviceId, long duration, int channel) {
        }

        @Override
        public void dispatchPTZSelfCheckBack(String deviceId, int step, int action) {
        }

        @Override
        public void dispatchOOBEvent(int paramType, int paramValue) {
        }

        @Override
        public void dispatchFishParamEvent(float alpha, float theta, float rho, float phi, float l, float r,
                                           byte[] fishSSD, int channel, int calibExt) {
        }

        @Override
        public void dispatchGSensorParamEvent(long timeStamp, double x, double y, double z) {
        }

        @Override
        public void dispatchCaptureEvent(String deviceId, int channel, int result, int errorCode) {
        }

        @Override
        public void dispatchDownloadProgress(String deviceId, int progress, int status) {
        }
    }
}
