package com.ab.ads.net;

/**
 * {@link HttpUtils} 的请求结果回调。
 */
public interface RequestCallback {
    /**
     * @param action  请求码
     * @param tag     请求时带的对象
     * @param body    回包内容
     * @param haveImg 回包是否已存为文件
     */
    void onResponse(int action, Object tag, String body, boolean haveImg);

    /**
     * @param action    请求码
     * @param tag       请求时带的对象
     * @param errorCode HTTP 状态码，或 1 地址错误、2 超时、3 读写错误、4 其他错误
     */
    void onFailure(int action, Object tag, int errorCode, Exception e);
}
