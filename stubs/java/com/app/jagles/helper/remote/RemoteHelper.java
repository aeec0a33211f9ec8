// Stand-in for the camera SDK (com.app.jagles, not available): remote settings sent to a connected
// device as one JSON command each; the device's reply text (for a get, the settings it holds) comes
// back as a local broadcast "ja_result_remote_data" (ja_key_remote_device, ja_key_remote_message).
package com.app.jagles.helper.remote;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.jagles.Jagles;
import com.app.jagles.connect.JAConnectorV2;
import com.dalvafen.bussiness.device.dispatcher.VconEventDispatchEntry;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

public final class RemoteHelper {
    private static final AtomicInteger sNextId = new AtomicInteger(1_000_000);

    private RemoteHelper() {
    }

    public static int setDeviceWifiSetting(String deviceId, int channel, String base64SSID, String base64Password,
                                           String verify, String user, String password) {
        return send(deviceId, channel, "set", user, password, "WirelessStation",
                obj("SSID", base64SSID, "Password", base64Password));
    }

    public static int getWifiFormDevice(String deviceId, int channel, String verify, String user, String password) {
        return send(deviceId, channel, "get", user, password, null, null);
    }

    public static int modifyDevicePwd(String deviceId, int channel, String verify, String user, String oldPassword,
                                      String newUser, String newPassword) {
        return send(deviceId, channel, "set", user, oldPassword, "Password",
                obj("User", user, "Password", newPassword));
    }

    public static int setDeviceAPPwd(String deviceId, int channel, String base64Password, String verify,
                                     String user, String password) {
        return send(deviceId, channel, "set", user, password, "APPassword", base64Password);
    }

    private static JSONObject obj(String... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i + 1 < kv.length; i += 2) {
                o.put(kv[i], kv[i + 1]);
            }
        } catch (JSONException ignored) {
        }
        return o;
    }

    private static int send(final String deviceId, int channel, String method, String user, String password,
                            String key, Object value) {
        JAConnectorV2 connector = JAConnectorV2.getInstance();
        if (connector == null) {
            return -5009;
        }
        final int id = sNextId.getAndIncrement();
        JSONObject request = new JSONObject();
        try {
            request.put("Method", method);
            request.put("Id", id);
            request.put("Channel", channel);
            request.put("Auth", obj("User", user, "Password", password));
            if (key != null) {
                request.put("Settings", new JSONObject().put(key, value));
            } else {
                request.put("Items", new JSONObject().put("CapabilitySet", true).put("WirelessStation", true));
            }
        } catch (JSONException e) {
            return -1;
        }
        VconEventDispatchEntry entry = new VconEventDispatchEntry() {
            @Override
            public void dispatchVconEvent(String data, int cmd) {
                String message = data;
                try {
                    JSONObject reply = new JSONObject(data);
                    if (reply.optInt("Id") != id) {
                        return;
                    }
                    // a get is answered with the device's settings themselves (IPCam, CapabilitySet)
                    if (reply.has("Data")) {
                        message = reply.getJSONObject("Data").toString();
                    }
                } catch (JSONException e) {
                    return;
                }
                connector.unregisterVcon(deviceId, this);
                if (Jagles.getContext() != null) {
                    Intent intent = new Intent("ja_result_remote_data");
                    intent.putExtra("ja_key_remote_device", deviceId);
                    intent.putExtra("ja_key_remote_message", message);
                    LocalBroadcastManager.getInstance(Jagles.getContext()).sendBroadcast(intent);
                }
            }

            @Override
            public void dispatchVconResendEvent(int cmd, int result, int addr, int offset, int length, int total) {
            }
        };
        return "set".equals(method)
                ? connector.sendSettingData(deviceId, request.toString(), channel, entry, null)
                : connector.sendGettingData(deviceId, request.toString(), channel, entry, null);
    }
}
