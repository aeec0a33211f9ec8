/*
 * The same report shape as NativeListener, used for template feed ads, except that errors also
 * carry the spare source and the request count.
 */
package com.bravonor.adsdk.Interface;

/**
 * 模板信息流广告的展示、点击和错误上报（错误带备用广告源和请求次数）
 */
public interface ModelListener {
    void show(String source, int crid, String appId, String codeId, String unionZoneId, String adType, String uuid);

    void click(String source, int crid, String appId, String codeId, String unionZoneId, String adType, String uuid);

    void error(String source, String errorMsg, String nextSource, String codeZoneId, String code, int errorTime);
}
