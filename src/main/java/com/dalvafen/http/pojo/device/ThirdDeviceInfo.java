/*
 * Links a device to a third-party platform: thirdChannel selects the platform, thirdDeviceId names
 * the device there, and bind records whether binding is done.
 */
package com.dalvafen.http.pojo.device;

import java.io.Serializable;

/**
 * 第三方平台设备：thirdChannel "2" LinkVisual，"3" OneNet，"7" 涂鸦。
 */
public class ThirdDeviceInfo implements Serializable {

    /**
     * This is a String, so compare it against "2", not against the number 2.
     */
    private String thirdChannel;
    private String thirdDeviceId;
    /**
     * Always typed as ThirdParamLinkVisual, whatever thirdChannel says. ThirdParamOneNet shares
     * productKey and masterKey but is a separate class, not a subtype.
     */
    private ThirdParamLinkVisual thirdParam;
    /** 1：已绑定到第三方平台 */
    private int bind;

    public String getThirdChannel() {
        return thirdChannel;
    }

    public void setThirdChannel(String thirdChannel) {
        this.thirdChannel = thirdChannel;
    }

    public String getThirdDeviceId() {
        return thirdDeviceId;
    }

    public void setThirdDeviceId(String thirdDeviceId) {
        this.thirdDeviceId = thirdDeviceId;
    }

    public ThirdParamLinkVisual getThirdParam() {
        return thirdParam;
    }

    public void setThirdParam(ThirdParamLinkVisual thirdParam) {
        this.thirdParam = thirdParam;
    }

    public int getBind() {
        return bind;
    }

    public void setBind(int bind) {
        this.bind = bind;
    }
}
