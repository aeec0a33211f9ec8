/*
 * Three strings carried as ThirdDeviceInfo.thirdParam: productKey, deviceName and masterKey. They
 * are plain serializable fields with no checks, so any value, including null, passes through as
 * set.
 */
package com.dalvafen.http.pojo.device;

import java.io.Serializable;

public class ThirdParamLinkVisual implements Serializable {

    private String productKey;
    private String deviceName;
    private String masterKey;

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getMasterKey() {
        return masterKey;
    }

    public void setMasterKey(String masterKey) {
        this.masterKey = masterKey;
    }
}
