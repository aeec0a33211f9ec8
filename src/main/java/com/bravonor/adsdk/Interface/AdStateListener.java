/*
 * Reports the show, click and error of one ad source. On an error, the caller passes the spare
 * source, its app and code ids, and the request count.
 */
package com.bravonor.adsdk.Interface;

/**
 * 广告源的展示、点击和错误上报（开屏、插屏等）
 */
public interface AdStateListener {
    void show(String source, String codeZoneId, String adType);

    void click(String source, String codeZoneId, String adType);

    /**
     * @param nextSource 备用广告源，为空时表示没有备用
     * @param errorTime  第几次请求
     */
    void error(String source, String errorMsg, String nextSource, String nextAppId, String nextCodeId, int errorTime);
}
