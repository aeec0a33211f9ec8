/*
 * JAHttpManager.doCall calls onFailure on transport or body-read errors, otherwise onResponse with
 * status and body.
 */
package com.dalvafen.http.http.response;

import java.io.IOException;

import okhttp3.Call;

/**
 * 原始 HTTP 回调：onResponse 给出 HTTP 状态码和响应体。回调运行在 OkHttp 的工作线程。
 */
public interface JAResponseListener<T> {

    void onFailure(Call call, IOException e);

    void onResponse(Call call, int code, T result);
}
