/*
 * Both methods receive the caller's reqType, so one callback can serve several requests.
 */
package com.bravonor.adsdk.api.Interface;

/**
 * 网络请求结果（主线程回调）
 *
 * @param <T> 响应内容的类型
 */
public interface ReqCallBack<T> {
    void onReqSuccess(int reqType, T result);

    void onReqFailed(int reqType, String errorMsg);
}
