/*
 * Reports the show and click of one feed ad with its source, crid, app, code and zone ids, ad type
 * and uuid; an error carries no spare source.
 */
package com.bravonor.adsdk.Interface;

/**
 * 信息流广告的展示、点击和错误上报
 */
public interface NativeListener {
    void show(String source, int crid, String appId, String codeId, String unionZoneId, String adType, String uuid);

    void click(String source, int crid, String appId, String codeId, String unionZoneId, String adType, String uuid);

    void error(String source, String errorMsg, String unionZoneId, String code);
}
