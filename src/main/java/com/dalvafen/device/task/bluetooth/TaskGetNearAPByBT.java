/*
 * Sends a getNearAP JSON request over the Bluetooth link held by TaskSendDataByBT. The reply is
 * matched to this task through getRequestCode, which returns the same id that is put in the
 * request.
 */
package com.dalvafen.device.task.bluetooth;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.task.TaskStateHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过蓝牙请求设备扫描到的附近 Wi-Fi；回复为 BluetoothResponseInfo，params 为 [{"ssid":Base64}]
 */
public class TaskGetNearAPByBT extends TaskSendDataByBT {

    /** 获取附近 Wi-Fi 的请求号 */
    public static final int REQUEST_GET_NEAR_AP = 2;

    public TaskGetNearAPByBT(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected void onTaskStart() {
        JSONObject request = new JSONObject();
        try {
            request.put("id", REQUEST_GET_NEAR_AP);
            request.put("method", "getNearAP");
        } catch (JSONException ignored) {
        }
        // NO_RESPONSE is set before sending, so it stays the state until a reply arrives or the
        // send fails.
        updateState(TaskStateHelper.BLUETOOTH.NO_RESPONSE);
        // A failed send ends the task at once with SEND_FAILED and a null error value.
        if (!mBluetoothManager.sendData(request.toString())) {
            updateState(TaskStateHelper.BLUETOOTH.SEND_FAILED);
            requestError(null);
        }
    }

    @Override
    protected int getRequestCode() {
        return REQUEST_GET_NEAR_AP;
    }
}
