/*
 * Turns the three kinds of send into one HttpUtils.sendRequest call that differs only in its final
 * config argument: ad and plain requests pass null, and report requests pass a config that carries
 * their priority.
 */
package com.ab.ads.net.request;

import com.ab.ads.entity.AdRequestConfig;
import com.ab.ads.net.HttpUtils;
import com.ab.ads.net.RequestCallback;

import java.util.HashMap;

/**
 * 经 {@link HttpUtils} 发送请求: 广告请求和普通请求失败即回调；上报请求带重试配置，按优先级重发。
 */
public class BaseRequestSender {

    protected void sendAdRequest(int id, int timeout, String url, HashMap<String, String> headers,
            HashMap<String, Object> params, RequestCallback callback, Object tag) {
        // Passes exactly the same arguments as sendRequest; the two differ only in name.
        HttpUtils.sendRequest(id, HttpUtils.EMPTY_VALUE, timeout, false, "", "", url, headers, params, callback, tag, null);
    }

    protected void sendRequest(int id, int timeout, String url, HashMap<String, String> headers,
            HashMap<String, Object> params, RequestCallback callback, Object tag) {
        HttpUtils.sendRequest(id, HttpUtils.EMPTY_VALUE, timeout, false, "", "", url, headers, params, callback, tag, null);
    }

    protected void sendReportRequest(int id, int timeout, String url, HashMap<String, String> headers,
            HashMap<String, Object> params, RequestCallback callback, Object tag, int priority) {
        // A new config is built per call, so each report keeps its own priority; only the priority
        // is set on it here.
        AdRequestConfig config = new AdRequestConfig();
        config.setPriority(priority);
        HttpUtils.sendRequest(id, HttpUtils.EMPTY_VALUE, timeout, false, "", "", url, headers, params, callback, tag, config);
    }
}
