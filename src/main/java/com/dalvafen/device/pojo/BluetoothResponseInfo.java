/*
 * Read-only reply holder: it has no setters, so its fields keep 0 or null unless a deserializer
 * fills them.
 */
package com.dalvafen.device.pojo;

/**
 * 设备通过蓝牙回复的 JSON：{"id":请求号,"res":结果,"params":参数}
 */
public class BluetoothResponseInfo {
    private int id;
    private int res;
    private Object params;

    public int getId() {
        return id;
    }

    public int getRes() {
        return res;
    }

    public Object getParams() {
        return params;
    }
}
