/*
 * Base for the HTTP controllers: doCall sends a request through JAHttpManager and routes failure
 * or response into the resultCallback overloads, which turn each outcome into a status code, a
 * parsed object and an optional IOException for one listener call. Two static settings are shared
 * by all subclasses: the local-mode flag and the Handler that receives token-error messages. parse
 * decides how a JSON string becomes the requested type.
 */
package com.dalvafen.http.api.base;

import android.os.Handler;
import android.text.TextUtils;

import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.JAResponseListener;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 所有控制器的基类：发送请求并把结果统一成 JAResultListener 的约定：
 * 1 成功；-1 网络失败或响应无法解析；-2 服务器返回 error（非 0）。
 * error 3002（token 无效）与 3003（token 过期）另外交给 updateHandler 设置的 Handler 处理。
 */
public abstract class BaseAPI {

    public static final int TOKEN_INVALID = 3002;
    public static final int TOKEN_EXPIRED = 3003;

    /**
     * 本地模式：为 true 时设备接口走本地数据库。
     */
    protected static boolean sLocalAPIEnabled = false;

    /**
     * Read into a local in resultCallback, so a concurrent updateHandler cannot null it between
     * the check and the send.
     */
    private static Handler sHandler;

    public static void updateLocalAPI(boolean enable) {
        sLocalAPIEnabled = enable;
    }

    public static void updateHandler(Handler handler) {
        sHandler = handler;
    }

    /**
     * 发送请求，响应按 type 解析后回调。返回请求 tag。
     */
    public static <T> long doCall(JAHttpManager.ClientTag tag, Request request, final Type type, final JAResultListener<Integer, T> listener) {
        return JAHttpManager.getInstance().doCall(tag, request, new JAResponseListener<String>() {
            @Override
            public void onFailure(Call call, IOException e) {
                resultCallback(-1, e, listener);
            }

            @Override
            public void onResponse(Call call, int code, String result) {
                // The cancel flag is passed on so the HTTP overload can drop the result without
                // calling the listener.
                resultCallback(call.isCanceled(), code, result, type, listener);
            }
        });
    }

    public static <T> void resultCallback(int code, IOException e, JAResultListener<Integer, T> listener) {
        if (listener != null) {
            listener.onResultBack(code, null, e);
        }
    }

    /**
     * 本地数据（DataBus）的结果：data 按 type 解析（type 为 null 时得到只带原始 JSON 的 BaseInfo），
     * 状态码原样回传。
     */
    public static <T> void resultCallback(int state, String data, Type type, JAResultListener<Integer, T> listener) {
        if (listener == null) {
            return;
        }
        T result = null;
        // Empty or null data is not an error: the listener gets the state unchanged with a null
        // result.
        if (!TextUtils.isEmpty(data)) {
            try {
                result = parse(data, type);
            } catch (Exception e) {
                // A parse failure replaces the caller's state with -1 and wraps the cause's text
                // in an IOException.
                listener.onResultBack(-1, null, new IOException(e.toString()));
                return;
            }
        }
        listener.onResultBack(state, result, null);
    }

    /**
     * HTTP 响应：非 2xx 或无法解析为 -1；error 非 0 为 -2；其余为 1。已取消的请求不回调。
     */
    public static <T> void resultCallback(boolean canceled, int httpCode, String body, Type type, JAResultListener<Integer, T> listener) {
        if (canceled) {
            return;
        }
        if (httpCode < 200 || httpCode >= 300) {
            resultCallback(-1, new IOException("http " + httpCode), listener);
            return;
        }
        int error;
        T result;
        try {
            // Parsed here only to find the error field; parse below reads the body again for the
            // result.
            JsonElement element = JsonParser.parseString(body);
            // An empty body or the literal null ends here as -1.
            if (element == null || element.isJsonNull()) {
                resultCallback(-1, new IOException("empty response"), listener);
                return;
            }
            // Only a JSON object is read for error; an array or primitive counts as error 0 and
            // yields 1.
            error = element.isJsonObject() ? new Gson().fromJson(element, BaseInfo.class).getError() : 0;
            result = parse(body, type);
        } catch (Exception e) {
            resultCallback(-1, new IOException(e.toString()), listener);
            return;
        }
        // Token errors go to the Handler as an empty message whose what is the error code, before
        // the listener runs; a body of {"error":3003} sends what 3003, then the listener gets -2.
        if (error == TOKEN_INVALID || error == TOKEN_EXPIRED) {
            Handler handler = sHandler;
            if (handler != null) {
                handler.sendEmptyMessage(error);
            }
        }
        if (listener != null) {
            listener.onResultBack(error == 0 ? 1 : -2, result, null);
        }
    }

    /**
     * 把 JSON 解析为 type。type 为 null，或是 BaseInfo 类型而 JSON 不是对象（例如数组）时，
     * 得到一个 toString() 返回原始 JSON 的对象。
     */
    @SuppressWarnings("unchecked")
    private static <T> T parse(String json, Type type) throws Exception {
        // String requests get the text back with no Gson call.
        if (type == String.class) {
            return (T) json;
        }
        Object value;
        if (type == null) {
            value = new BaseInfo();
        } else if (type instanceof Class && BaseInfo.class.isAssignableFrom((Class<?>) type)
                && !JsonParser.parseString(json).isJsonObject()) {
            // Needs an accessible no-argument constructor; otherwise the exception reaches the
            // caller's catch and becomes -1.
            value = ((Class<?>) type).newInstance();
        } else {
            value = new Gson().fromJson(json, type);
        }
        // Every BaseInfo result, however created, keeps the original JSON through setRawJson.
        if (value instanceof BaseInfo) {
            ((BaseInfo) value).setRawJson(json);
        }
        return (T) value;
    }
}
