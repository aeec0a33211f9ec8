/*
 * Holds a list of ad orders parsed from {"orders":[...]} and turns it back into that JSON. It also
 * offers static helpers that hand emptiness checks, encryption, decryption and POST on to AdBean.
 * request builds a macro map from the session id and an AdRequest's fields, then passes the raw
 * params and that map to AdBean.fillMacros. record, recordResponse and report each store one JSON
 * event row through EventStore and differ only in the event name.
 */
package com.xyz.newad.hudong.crypto;

import android.content.Context;

import com.xyz.newad.hudong.db.EventStore;
import com.xyz.newad.hudong.device2.AdRequest;
import com.xyz.newad.hudong.imageloader.DataBaseEventBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一组广告订单（JSON {"orders":[...]}），以及广告请求的工具：填充宏、加解密、POST、事件记录
 */
public final class NewAdBean {
    private List<AdOrder> orders;

    public final List<AdOrder> getOrders() {
        return orders;
    }

    public final void setOrders(List<AdOrder> orders) {
        this.orders = orders;
    }

    public static boolean isEmpty(String s) {
        return AdBean.isEmpty(s);
    }

    public static String encrypt(String s) {
        return AdBean.encode(s);
    }

    public static String decrypt(String s) {
        return AdBean.decrypt(s);
    }

    public static String post(String url, byte[] body) {
        return AdBean.post(url, body);
    }

    /** 不是合法 JSON 时返回 null；无法解析的订单记为 null，由调用方剔除 */
    public static NewAdBean parse(String json) {
        if (isEmpty(json)) return null;
        try {
            JSONObject obj = new JSONObject(json);
            NewAdBean bean = new NewAdBean();
            // A missing or non-array "orders" leaves orders null rather than empty, so getOrders
            // can return null.
            JSONArray array = obj.optJSONArray("orders");
            if (array != null) {
                bean.orders = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // Each element is read as a string and parsed on its own. A failed parse adds
                    // null, so list positions stay aligned with the JSON array.
                    bean.orders.add(AdOrder.parse(array.optString(i)));
                }
            }
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String toJson(NewAdBean bean) {
        if (bean == null) return null;
        try {
            JSONObject obj = new JSONObject();
            // Null orders leave the key out, so a parse and toJson round trip keeps null apart
            // from empty: [] parses back to an empty list.
            if (bean.orders != null) {
                JSONArray array = new JSONArray();
                for (AdOrder order : bean.orders) {
                    String json = AdOrder.toJson(order);
                    // Orders whose toJson gives null are dropped, so the output array can be
                    // shorter than the list.
                    if (json != null) {
                        array.put(new JSONObject(json));
                    }
                }
                obj.put("orders", array);
            }
            return obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** 填充广告请求参数中的宏 */
    public static String request(Context context, String params, String sessionId, AdRequest adRequest) {
        // With a null adRequest, SESSIONID is the only macro value available to fill.
        Map<String, String> values = new HashMap<>();
        values.put("SESSIONID", sessionId);
        if (adRequest != null) {
            adRequest.putMacros(values);
        }
        return AdBean.fillMacros(context, params, values);
    }

    /** 记录一次广告请求 */
    public static void record(Context context, String adType, String buyerAppId, boolean retry) {
        saveEvent(context, "request", adType, buyerAppId, retry);
    }

    /** 记录一次有效的广告响应 */
    public static void recordResponse(Context context, String adType, String buyerAppId, boolean retry) {
        saveEvent(context, "response", adType, buyerAppId, retry);
    }

    /** 记录一次失败的广告响应 */
    public static void report(Context context, String adType, String buyerAppId, boolean retry) {
        saveEvent(context, "error", adType, buyerAppId, retry);
    }

    /**
     * Builds {event, adType, buyerAppId, retry, time} and inserts its text as one row. A null
     * adType or buyerAppId leaves that key out, because org.json's put removes the key for a null
     * value. Any failure, including the database insert, is printed and swallowed, so recording
     * never throws to the caller.
     */
    private static void saveEvent(Context context, String name, String adType, String buyerAppId, boolean retry) {
        try {
            JSONObject event = new JSONObject();
            event.put("event", name);
            event.put("adType", adType);
            event.put("buyerAppId", buyerAppId);
            event.put("retry", retry);
            event.put("time", System.currentTimeMillis());
            DataBaseEventBean bean = new DataBaseEventBean();
            bean.setEvent(event.toString());
            EventStore.getInstance(context).insertEvent(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
