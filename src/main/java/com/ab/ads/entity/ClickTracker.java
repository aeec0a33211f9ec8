/*
 * Process-wide singleton holding the device IMEI and OAID. Both stay null until set, and each
 * setter replaces the earlier value.
 */
package com.ab.ads.entity;

/**
 * 保存设备的 IMEI 与 OAID，点击上报时使用。
 */
public class ClickTracker {
    private String imei;
    private String oaid;

    /**
     * Created eagerly when the class loads.
     */
    private static final ClickTracker INSTANCE = new ClickTracker();

    private ClickTracker() {
    }

    public static ClickTracker getInstance() {
        return INSTANCE;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
}
