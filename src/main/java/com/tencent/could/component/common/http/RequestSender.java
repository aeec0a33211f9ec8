/*
 * Sends a request asynchronously by wrapping the listener in a ResponseReader, pairing it with the
 * request in a RequestTask and handing that task to the shared RequestDispatcher.
 */
package com.tencent.could.component.common.http;

import com.tencent.could.component.common.report.model.HttpRequest;

/**
 * 用来发送 http/https 请求,可以管理请求流程
 */
public class RequestSender {

    /**
     * send
     * 用来发送 http/https 请求,请求结果通过listener接口返回
     * @param request 请求信息
     * @param listener 请求结果回调
     */
    public static void send(HttpRequest request, ResultListener listener) {
        // A null request fails at once on the caller's thread, not through the main-thread handler
        // that later results go through.
        if (null == request) {
            String msg = "input param is null!";

            if (null != listener) {
                listener.onFailure(msg);
            }

            return;
        }

        ResponseReader responseReader = new ResponseReader(listener);
        RequestTask task = new RequestTask(responseReader, request);

        RequestDispatcher.getInstance().execute(task);
    }
}
