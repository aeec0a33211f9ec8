/*
 * Parameter set of productKey, masterKey and thirdDeviceId. Unlike ThirdParamLinkVisual it carries
 * a device id instead of deviceName. No field in ThirdDeviceInfo uses this class, because
 * thirdParam there is declared as ThirdParamLinkVisual.
 */
package com.dalvafen.http.pojo.device;

import java.io.Serializable;

public class ThirdParamOneNet implements Serializable {

    private String productKey;
    private String masterKey;
    private String thirdDeviceId;

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getMasterKey() {
        return masterKey;
    }

    public void setMasterKey(String masterKey) {
        this.masterKey = masterKey;
    }

    public String getThirdDeviceId() {
        return thirdDeviceId;
    }

    public void setThirdDeviceId(String thirdDeviceId) {
        this.thirdDeviceId = thirdDeviceId;
    }
}
