/*
 * Base bean for every response: it carries the error code, its description and change, and keeps
 * the raw text it was parsed from. toString prefers that raw text and otherwise falls back to Gson
 * serialization of all fields, subclass fields included.
 */
package com.dalvafen.http.pojo.base;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 所有接口返回的基类。error 为 0 表示成功，非 0 时 error_description 描述原因。
 * toString() 返回服务器的原始 JSON（由 BaseAPI 解析时记下），本地构造的对象返回自身的 JSON。
 */
public class BaseInfo implements Serializable {

    private int error;
    private String error_description;
    private int change;

    /**
     * 原始响应；protected transient，任何 Gson 配置都不会把它写出。
     */
    protected transient String mRawJson;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getError_description() {
        return error_description;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }

    public int getChange() {
        return change;
    }

    public void setChange(int change) {
        this.change = change;
    }

    public void setRawJson(String rawJson) {
        mRawJson = rawJson;
    }

    @Override
    public String toString() {
        if (mRawJson != null) {
            return mRawJson;
        }
        // Reached only when setRawJson was never called or was given null; mRawJson itself is left
        // out of this output.
        return new Gson().toJson(this);
    }
}
