package com.kf5.sdk.system.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the KF5 help-desk SDK (not available): null-tolerant JSON reads. A missing object,
 * key or value of another type gives null (0 for numbers) instead of an exception.
 */
public class SafeJson {

    public static JSONObject parseObj(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static int safeInt(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key, 0);
    }

    public static String safeGet(JSONObject json, String key) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return null;
        }
        return json.optString(key);
    }

    public static JSONObject safeObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONArray safeArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }
}
