/*
 * Static helpers that send the SDK's network requests through ApiHttpClient, always passing the
 * application context rather than the caller's context. Each postParamsTypeN method wraps one
 * caller-built string under the form key "params" and posts it to "api/". They differ only in the
 * numeric request type they pass. getSignedUrl and getTimestampedUrls send GET requests instead.
 * They also write shared global state: getSignedUrl sets GlobalConstants.JH_REQUEST_URL and
 * getTimestampedUrls sets GlobalConstants.JH_TS. The list methods send one request per non-empty
 * URL.
 */
package com.bravonor.adsdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.bravonor.adsdk.Utils.AdRequestBuilder;
import com.bravonor.adsdk.Utils.ParamKeys;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.api.util.ApiHttpClient;
import com.bravonor.adsdk.encoding.ParamSigner;
import com.bravonor.adsdk.global.GlobalConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

public class ApiRequest {


    /**
     * Starts from the base parameters, adds the ads value, signs the whole map and records the
     * readable signed query globally. It then sends the encoded form of that same signed string as
     * a single p parameter in a GET with request type 7, labelled with tag.
     */
    public static void getSignedUrl(String ads, String tag, Context context, ReqCallBack<String> callBack) {

        // Because the map is a SortedMap, ParamSigner receives the keys in sorted order no matter
        // when each was inserted.
        SortedMap paramsMap = AdRequestBuilder.getBaseParams(context.getApplicationContext());
        paramsMap.put(ParamKeys.ADS, ads);
        String str = ParamSigner.sign(paramsMap);
        // This global is overwritten on every call, so when calls overlap it holds the query from
        // the most recent one.
        GlobalConstants.JH_REQUEST_URL = GlobalConstants.HOSTNAME_JH + "?" + str;
        String s = ParamSigner.encode(str);
        // If HOSTNAME_JH is H and encode returns E, the request URL is H?p=E, so only the encoded
        // form goes over the wire.
        String jhUrl = GlobalConstants.HOSTNAME_JH + "?p=" + s;
        ApiHttpClient.get(context.getApplicationContext(), 7, jhUrl, tag, callBack);
    }


    /**
     * Request type 6; the caller must already have serialized the whole payload into params.
     */
    public static void postParamsType6(Context context, String params, ReqCallBack<String> callBack) {

        Map<String, String> paramsMap = new HashMap<>();
        // The entire payload travels as this one form value; the map never has more than this
        // single entry.
        paramsMap.put("params", params);
        ApiHttpClient.post(context.getApplicationContext(), 6, "api/", paramsMap, callBack);
    }


    public static void postParamsType10(Context context, String params, ReqCallBack<String> callBack) {

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("params", params);
        ApiHttpClient.post(context.getApplicationContext(), 10, "api/", paramsMap, callBack);
    }

    public static void postParamsType13(Context context, String params, ReqCallBack<String> callBack) {

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("params", params);
        ApiHttpClient.post(context.getApplicationContext(), 13, "api/", paramsMap, callBack);
    }

    public static void postParamsType11(Context context, String params, ReqCallBack<String> callBack) {

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("params", params);
        ApiHttpClient.post(context.getApplicationContext(), 11, "api/", paramsMap, callBack);
    }

    public static void postParamsType0(Context context, String params, ReqCallBack<String> callBack) {

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("params", params);
        ApiHttpClient.post(context.getApplicationContext(), 0, "api/", paramsMap, callBack);
    }

    public static void postParamsType3(Context context, String params, ReqCallBack<String> callBack) {

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("params", params);
        ApiHttpClient.post(context.getApplicationContext(), 3, "api/", paramsMap, callBack);
    }

    public static void postParamsType2(Context context, String params, ReqCallBack<String> callBack) {

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("params", params);
        ApiHttpClient.post(context.getApplicationContext(), 2, "api/", paramsMap, callBack);
    }

    public static void postParamsType4(Context context, String params, ReqCallBack<String> callBack) {

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("params", params);
        ApiHttpClient.post(context.getApplicationContext(), 4, "api/", paramsMap, callBack);
    }

    public static void postParamsType9(Context context, String params, ReqCallBack<String> callBack) {

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("params", params);
        ApiHttpClient.post(context.getApplicationContext(), 9, "api/", paramsMap, callBack);
    }

    public static void postParamsType5(Context context, String params, ReqCallBack<String> callBack) {

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("params", params);
        ApiHttpClient.post(context.getApplicationContext(), 5, "api/", paramsMap, callBack);
    }

    /**
     * Stores the current time in milliseconds in the global JH_TS before URLs are built, then
     * issues one GET with request type 8 per URL.
     */
    public static void getTimestampedUrls(Context context, String[] urls, String tag, ReqCallBack<String> callBack) {

        // Captured once before the loop, so every URL in the batch is built and sent under the
        // same JH_TS value.
        long time = System.currentTimeMillis();
        GlobalConstants.JH_TS = time + "";
        String url = "";
        // With an empty array the timestamp is still updated, but no request is sent.
        for (int i = 0; i < urls.length; i++) {
            // Unlike the list methods below, this loop does not skip empty entries; each element
            // is passed to buildRequestUrl as is.
            url = AdRequestBuilder.buildRequestUrl(context.getApplicationContext(), urls[i]);
            ApiHttpClient.get(context.getApplicationContext(), 8, url, tag, callBack);
        }
    }

    /**
     * Sends one type-12 request per entry. TextUtils.isEmpty is true for both null and "", so
     * those entries are skipped, and an empty list sends nothing.
     */
    public static void postPengTaiList(Context context, List<String> urls, ReqCallBack<String> callBack) {

        for (int i = 0; i < urls.size(); i++) {
            if (!TextUtils.isEmpty(urls.get(i))) {
                ApiHttpClient.postPengTai(context.getApplicationContext(), 12, urls.get(i), callBack);
            }
        }
    }


    /**
     * Same skipping rule as postPengTaiList, but the caller chooses the request type, and the same
     * type is used for every URL.
     */
    public static void postBravonorApiList(Context context, String[] urls, int apiReqType, ReqCallBack<String> callBack) {

        for (int i = 0; i < urls.length; i++) {
            if (!TextUtils.isEmpty(urls[i])) {
                ApiHttpClient.postBravonorApi(context.getApplicationContext(), apiReqType, urls[i], callBack);
            }
        }
    }


    /**
     * Request type 1, built exactly like the other postParamsType methods.
     */
    public static void postParamsType1(Context context, String params, ReqCallBack<String> callBack) {

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("params", params);
        ApiHttpClient.post(context.getApplicationContext(), 1, "api/", paramsMap, callBack);

    }

}
