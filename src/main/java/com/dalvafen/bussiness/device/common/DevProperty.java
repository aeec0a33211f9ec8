/*
 * Base device property. Subclasses supply the unique id and may override the port, which defaults
 * to -1. password and verify are public fields, while the extra object and the third-party map are
 * kept per instance, and that map is handed out live.
 */
package com.dalvafen.bussiness.device.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备属性：连接凭据、附带数据和第三方平台参数
 */
public abstract class DevProperty {
    public String password;
    public String verify;

    private Object mExtra;
    private final Map<String, String> mThirdProperty = new HashMap<>();

    /**
     * @return 设备唯一标识
     */
    public abstract String getUID();

    /**
     * @return 端口，非 IP 设备为 -1
     */
    public int getPort() {
        return -1;
    }

    public Object getExtra() {
        return mExtra;
    }

    public void setExtra(Object extra) {
        mExtra = extra;
    }

    /**
     * @return 第三方平台的参数，可直接修改
     */
    public Map<String, String> getThirdProperty() {
        return mThirdProperty;
    }
}
