/*
 * Finds a device's online status in two asynchronous steps and reports it through
 * CommandResultListener. getDeviceServer asks the device controller which server handles the
 * device id, and passes the first server in the reply to getOnlineStatusFromServer, which asks
 * that server for the device's status. Each step retries once, and only when the reply has no
 * usable list and the result code is -1. Any other failure reports status -1 for the requested id.
 * Every outcome reaches onCommandResult with 0 as its third argument.
 */
package com.dalvafen.modulelist.helper;

import com.dalvafen.bussiness.api.ServerAPI;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.base.BaseDeviceController;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.http.pojo.device.DeviceServerInfo;
import com.dalvafen.http.pojo.device.DeviceServerListInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ServerAPIHelper implements ServerAPI {

    @Override
    public void getDeviceServerOnlineStatus(String id, String eseeId, CommandResultListener resultListener) {
        // Starts the server lookup with retry count 0.
        getDeviceServer(eseeId, 0, resultListener);
    }

    private void getDeviceServer(String eseeId, int retryTime, CommandResultListener resultListener) {
        // A one-element key list holding the device id; it is reused for the status request.
        List<String> keys = new ArrayList<>();
        keys.add(eseeId);

        //获取对应服务器列表
        BaseDeviceController deviceController = OpenAPIManager.getInstance()
                .getDeviceController();
        JAResultListener<Integer, DeviceServerListInfo> serverListener = new JAResultListener<Integer, DeviceServerListInfo>() {
            @Override
            public void onResultBack(Integer resultCode, DeviceServerListInfo serverListInfo, IOException exception) {
                if (null != serverListInfo) {
                    List<DeviceServerInfo> infoList = serverListInfo.getList();
                    if (null != infoList && !infoList.isEmpty()) {
                        //获取对应服务器的在线状态
                        getOnlineStatusFromServer(keys, infoList.get(0).getSvr(), 0, resultListener);
                        return;
                    }
                }

                // Trace: the first reply with code -1 and no list retries with retryTime 1; a
                // second failure, or any other code, reports -1.
                if (resultCode != -1 || retryTime != 0) {
                    resultListener.onCommandResult(eseeId, -1,0);
                } else {
                    getDeviceServer(eseeId, retryTime + 1, resultListener);
                }
            }
        };
        deviceController.getDeviceListServer(keys, DeviceServerListInfo.class, serverListener);
    }

    private void getOnlineStatusFromServer(List<String> keys, String svr, int retryTime, CommandResultListener resultListener) {
        BaseDeviceController deviceController = OpenAPIManager.getInstance()
                .getDeviceController();
        JAResultListener<Integer, DeviceListInfo> statusListener = new JAResultListener<Integer, DeviceListInfo>() {
            @Override
            public void onResultBack(Integer resultCode, DeviceListInfo statusListInfo, IOException exception) {
                if (null != statusListInfo) {
                    List<DeviceInfo> infoList = statusListInfo.getList();
                    if (null != infoList && !infoList.isEmpty()) {
                        DeviceInfo deviceInfo = infoList.get(0);
                        int status = deviceInfo.getStatus();
                        // A device reported offline (0) but asleep (sleep_status 1) is reported as
                        // status 1 instead.
                        if (deviceInfo.getSleep_status() == 1 && status == 0) {
                            status = 1;
                            // 休眠
                        }

                        // Reports the eseeid carried in the reply, not the requested key.
                        resultListener.onCommandResult(deviceInfo.getEseeid(), status,0);
                        return;
                    }
                }

                if (resultCode != -1 || retryTime != 0) {
                    // On failure the id comes from the request keys, because there is no reply
                    // entry to read it from.
                    resultListener.onCommandResult(keys.get(0), -1,0);
                } else {
                    getOnlineStatusFromServer(keys, svr, retryTime + 1, resultListener);
                }

            }
        };
        deviceController.getDeviceListStatus(svr, keys, DeviceListInfo.class, statusListener);
    }
}
