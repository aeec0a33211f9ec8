package com.bravonor.adsdk.Utils;

/**
 * 请求参数名
 */
public class ParamKeys {
    /** 聚合请求的广告位列表 */
    public static final String ADS = "ads";
}
