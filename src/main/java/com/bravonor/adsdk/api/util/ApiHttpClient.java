/*
 * Sends HTTP requests through one shared OkHttpClient with 5-second connect and read timeouts.
 * Every public method only builds a request and passes it to send. send enqueues it and posts the
 * outcome to the main-thread handler: onReqSuccess gets the body text, onReqFailed gets a message.
 * A null callback is allowed and just drops the outcome.
 */
package com.bravonor.adsdk.api.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.global.GlobalConstants;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * SDK 的 HTTP 请求：结果按请求类型在主线程回调。非 2xx 的应答和网络错误都算失败。
 */
public class ApiHttpClient {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void get(Context context, int reqType, String url, String tag, ReqCallBack<String> callBack) {
        // The tag is attached to the OkHttp request, so the call can be found by that tag later.
        Request.Builder builder = new Request.Builder().get().tag(tag);
        send(builder, url, reqType, callBack);
    }

    /** 表单 POST；相对路径接在 GlobalConstants.HOSTNAME 后 */
    public static void post(Context context, int reqType, String path, Map<String, String> params, ReqCallBack callBack) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are sent as empty form fields.
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        // path is joined to HOSTNAME as is, with no separator added.
        send(new Request.Builder().post(form.build()), GlobalConstants.HOSTNAME + path, reqType, callBack);
    }

    /** 鹏泰监测链接上报（空请求体的 POST） */
    public static void postPengTai(Context context, int reqType, String url, ReqCallBack callBack) {
        send(new Request.Builder().post(emptyBody()), url, reqType, callBack);
    }

    /** API 广告监测链接上报（空请求体的 POST） */
    public static void postBravonorApi(Context context, int reqType, String url, ReqCallBack callBack) {
        send(new Request.Builder().post(emptyBody()), url, reqType, callBack);
    }

    private static RequestBody emptyBody() {
        // An empty text/plain body, because OkHttp requires a non-null body for POST.
        return RequestBody.create(MediaType.parse("text/plain"), "");
    }

    @SuppressWarnings("unchecked")
    private static void send(Request.Builder builder, String url, final int reqType, final ReqCallBack callBack) {
        Request request;
        try {
            // A malformed or non-HTTP URL makes url() throw IllegalArgumentException. That failure
            // still goes through the main-thread handler, so the callback always runs after this
            // method returns.
            request = builder.url(url).build();
        } catch (IllegalArgumentException e) {
            fail(callBack, reqType, e.getMessage());
            return;
        }
        // enqueue runs the call on OkHttp's own threads, which is why both outcomes below are
        // posted to MAIN instead of being called directly.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, reqType, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final String body;
                    try {
                        // The body is read before the status check. For a 404, the callback gets
                        // "HTTP 404" and the body text is discarded.
                        body = response.body() == null ? "" : response.body().string();
                    } catch (IOException e) {
                        fail(callBack, reqType, e.getMessage());
                        return;
                    }
                    if (!response.isSuccessful()) {
                        fail(callBack, reqType, "HTTP " + response.code());
                        return;
                    }
                    if (callBack != null) {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onReqSuccess(reqType, body);
                            }
                        });
                    }
                } finally {
                    // Closing in finally releases the response on every path, including the early
                    // returns.
                    response.close();
                }
            }
        });
    }

    private static void fail(final ReqCallBack callBack, final int reqType, final String msg) {
        if (callBack == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // A null exception message becomes an empty string, so onReqFailed never receives
                // null.
                callBack.onReqFailed(reqType, msg == null ? "" : msg);
            }
        });
    }
}
