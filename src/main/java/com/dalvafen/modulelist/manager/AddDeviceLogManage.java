/*
 * A process-wide singleton that collects add-device log data in two JSON arrays, one for page stay
 * times and one for AP setup steps. Every instance method is synchronized on the instance.
 * initialize stores the application context when there is one, so the singleton does not keep an
 * Activity alive.
 */
package com.dalvafen.modulelist.manager;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加设备流程的日志数据：各页面的停留时间与 AP 配网的各步骤，在一次添加流程中累计，
 * init() 开始新的流程。
 */
public class AddDeviceLogManage {

    private static volatile AddDeviceLogManage sInstance;

    private Context mContext;
    private JSONArray mPageJson = new JSONArray();
    private JSONArray mApStepJsonArray = new JSONArray();

    public static void initialize(Context context) {
        getInstance().mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static AddDeviceLogManage getInstance() {
        // Double-checked locking on a volatile field creates exactly one instance on first use.
        if (sInstance == null) {
            synchronized (AddDeviceLogManage.class) {
                if (sInstance == null) {
                    sInstance = new AddDeviceLogManage();
                }
            }
        }
        return sInstance;
    }

    public synchronized void init() {
        // Replaces the arrays instead of clearing them, so arrays handed out earlier by the
        // getters keep their old entries.
        mPageJson = new JSONArray();
        mApStepJsonArray = new JSONArray();
    }

    /**
     * 记录一个页面的停留时间：{"I": 页面编号, "D": 时长}。
     */
    public synchronized void setPageTime(String pageId, long duration) {
        JSONObject page = new JSONObject();
        try {
            page.put("I", pageId);
            page.put("D", duration);
        } catch (JSONException e) {
            // If a put fails, the page is dropped rather than recorded half-filled.
            return;
        }
        mPageJson.put(page);
    }

    public synchronized JSONArray getPageJson() {
        // Returns the live array, not a copy, so later setPageTime calls show up in it until init
        // replaces it.
        return mPageJson;
    }

    public synchronized void setApStepJsonArray(JSONObject step) {
        mApStepJsonArray.put(step);
    }

    public synchronized JSONArray getApStepJsonArray() {
        return mApStepJsonArray;
    }
}
