/*
 * Holds the cloud-store page colours from the text getJaCloudStoreStr returns: Head_Bg for the
 * title bar plus two gradient colours, all kept as plain strings.
 */
package com.bravora.commonutils.odm.round2;

/**
 * ODM 云存储商城页面的颜色配置（odm_config.json 的 "CloudStore" 段）。
 */
public class JACloudStore {
    /** 标题栏背景色，可不带 # */
    private String Head_Bg;
    private String gradient_color;
    private String gradient_color2;

    public String getHead_Bg() {
        return Head_Bg;
    }

    public String getGradient_color() {
        return gradient_color;
    }

    public String getGradient_color2() {
        return gradient_color2;
    }

}
