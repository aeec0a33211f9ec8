/*
 * Holds one union ad data report with plain getters and setters. All ids and codes are kept as
 * strings, so integer codes such as platform types must be turned into text before they are set.
 */
package com.ab.ads.entity;

/**
 * 联盟平台广告数据的上报内容(请求 112)。
 */
public class ABReportData {
    /**
     * Ad type as text, set by the caller; nothing here converts it from AdType.
     */
    private String ad_type;
    private String app_id;
    private String os;
    private String placement_id;
    private String platform_type;
    private String union_app_id;
    /**
     * Free-form platform data kept as a string; no format is checked here.
     */
    private String union_data;
    private String union_place_id;
    /**
     * Defaults to false until set; this class never derives it from the other fields.
     */
    private boolean reportDataIsExist;

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getPlacement_id() {
        return placement_id;
    }

    public void setPlacement_id(String placement_id) {
        this.placement_id = placement_id;
    }

    public String getPlatform_type() {
        return platform_type;
    }

    public void setPlatform_type(String platform_type) {
        this.platform_type = platform_type;
    }

    public String getUnion_app_id() {
        return union_app_id;
    }

    public void setUnion_app_id(String union_app_id) {
        this.union_app_id = union_app_id;
    }

    public String getUnion_data() {
        return union_data;
    }

    public void setUnion_data(String union_data) {
        this.union_data = union_data;
    }

    public String getUnion_place_id() {
        return union_place_id;
    }

    public void setUnion_place_id(String union_place_id) {
        this.union_place_id = union_place_id;
    }

    public boolean isReportDataIsExist() {
        return reportDataIsExist;
    }

    public void setReportDataIsExist(boolean reportDataIsExist) {
        this.reportDataIsExist = reportDataIsExist;
    }
}
