/*
 * Reports a device's server online status by querying OneNetAPIManager and turning the JSON reply
 * into one listener call. The listener always gets xver back as its first argument and 0 as its
 * third. The second argument is 1 only when the reply parses, errno is 0 and the first listed
 * device is online. It is 0 in every other case, including a network failure.
 */
package com.dalvafen.onenet.moduleonenet.api;

import com.alibaba.fastjson.JSONObject;
import com.dalvafen.bussiness.api.ServerAPI;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.http.http.response.JAResponseListener;
import com.dalvafen.onenet.moduleonenet.pojo.DeviceStatusResponseBean;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

public class OneNetServerAPIHelper implements ServerAPI {
    private static final String TAG = "OneNetServerAPIHelper";

    @Override
    public void getDeviceServerOnlineStatus(String deviceId, String xver, CommandResultListener listener) {
        OneNetAPIManager
                .getInstance()
                .queryDeviceStatus(deviceId, xver, new JAResponseListener() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        listener.onCommandResult(xver, 0, 0);
                    }

                    @Override
                    public void onResponse(Call call, int code, Object result) {
                        // The reply is parsed with fastjson into DeviceStatusResponseBean; a null
                        // parse result is reported as offline.
                        DeviceStatusResponseBean response = JSONObject.parseObject(result.toString(), DeviceStatusResponseBean.class);
                        if (response == null || response.getErrno() != 0) {
                            listener.onCommandResult(xver, 0, 0);
                        } else {
                            List<DeviceStatusResponseBean.DeviceStatus> deviceStatuses = response.getResult().getDevices();
                            // A null or empty device list is reported as offline and returns
                            // early, before get(0) could run on it.
                            if (deviceStatuses == null || deviceStatuses.size() == 0) {
                                listener.onCommandResult(xver, 0, 0);
                                return;
                            }
                            // Only the first device is checked, e.g. a list of [online, offline]
                            // reports 1.
                            DeviceStatusResponseBean.DeviceStatus deviceStatus = deviceStatuses.get(0);
                            // 1: online, 0: offline
                            if (deviceStatus.isOnline()) {
                                listener.onCommandResult(xver, 1, 0);
                            } else {
                                listener.onCommandResult(xver, 0, 0);
                            }
                        }
                    }
                });
    }
}
