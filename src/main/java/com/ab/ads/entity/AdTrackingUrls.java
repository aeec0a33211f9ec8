/*
 * Plain bean for three tracking URL strings: impression, click and close. Each defaults to null,
 * and set values are stored without checks.
 */
package com.ab.ads.entity;

public class AdTrackingUrls {

    private String impressionUrl;
    private String clickUrl;
    private String closeUrl;

    public String getCloseUrl() {
        return closeUrl;
    }

    public void setCloseUrl(String closeUrl) {
        this.closeUrl = closeUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    public void setImpressionUrl(String impressionUrl) {
        this.impressionUrl = impressionUrl;
    }
}
