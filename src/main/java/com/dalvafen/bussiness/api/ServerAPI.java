/*
 * Asks the server whether a device is online, answering through a CommandResultListener.
 */
package com.dalvafen.bussiness.api;

import com.dalvafen.bussiness.listener.CommandResultListener;

public interface ServerAPI {

    /**
     * 查询设备在线返回
     */
    void getDeviceServerOnlineStatus(String operator, String deviceID, CommandResultListener listener);
}
