/*
 * Builds and sends ad report requests over HTTP for clicks, the ad units tried for a request,
 * download-state URLs, reward events and the per-flow request summary. Four of the reporters fill
 * a HashMap with RequestParams common parameters, IDs and event fields, add a per-call AES token
 * through putEncryptedParam, and pass the map plus a URL built from one of the static report codes
 * to HttpUtils.sendRequest. Every request uses priority 10 and the same 10000 argument. Play
 * events send nothing. All keys and codes come from StringDecryptor, and the class holds no
 * mutable state.
 */
package com.ab.ads.adapter;

import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.enums.ClickType;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;
import com.ab.ads.entity.AdData;
import com.ab.ads.entity.AdReportEntity;
import com.ab.ads.entity.AdRequestConfig;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.net.HttpUtils;
import com.ab.ads.util.AesCipher;
import com.ab.ads.util.DeviceInfo2;
import com.ab.ads.util.RequestParams;
import com.StringDecryptor;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so callers use the class directly and never need an instance.
 */
public class AdReportSender {

    /**
     * Path code passed to RequestParams.buildUrl by reportAdUnits.
     */
    private static final String listReportCode = StringDecryptor.decrypt(new byte[]{}, "");

    private static final String unusedReportCode = StringDecryptor.decrypt(new byte[]{}, "");

    /**
     * Path code passed to RequestParams.buildUrl by reportClickEvent.
     */
    private static final String eventReportCode = StringDecryptor.decrypt(new byte[]{}, "");

    /**
     * Path code for reportRewardData.
     */
    private static final String rewardReportCode = StringDecryptor.decrypt(new byte[]{}, "");

    /**
     * Path code for reportFlowData, which passes it to buildReportUrl rather than buildUrl.
     */
    private static final String flowReportCode = StringDecryptor.decrypt(new byte[]{}, "");

    /**
     * Tag used only for the warnings logged when a JSON field cannot be added.
     */
    private static final String logTag = StringDecryptor.decrypt(new byte[]{}, "");

    /**
     * Takes the same arguments as reportClickEvent but builds and sends nothing, so play reports
     * routed here produce no network traffic.
     */
    public static void reportPlayEvent(String adRequestId, String actionName, String adRect, int x, int y, AdData adData) {
        // 不上报任何数据
    }

    public static void reportClickEvent(String adRequestId, String actionName, String adRect, int x, int y, AdData adData) {

        HashMap<String, Object> map = new HashMap<>();
        // 添加公共的参数
        map = RequestParams.addCommonParams(map);
        map.put(StringDecryptor.decrypt(new byte[]{},""), adRequestId);

        // With a null adData, only the request ID and the event JSON are sent, and no encrypted
        // token is added.
        if (adData != null) {
            map.put(StringDecryptor.decrypt(new byte[]{},""), adData.getPlacementId());
            map.put(StringDecryptor.decrypt(new byte[]{},""), adData.getRequestId());
            // Encrypt
            putEncryptedParam(adData.getPlacementId(), map);
            // Both IDs are logged at error level on every click that has ad data.
            LogUtils.e(StringDecryptor.decrypt(new byte[]{},"") + adData.getRequestId(), true);
            LogUtils.e(StringDecryptor.decrypt(new byte[]{},"") + adData.getPlacementId(), true);
        }


        JSONObject jsonObject = new JSONObject();
        // The action, ad area and both click coordinates are packed into one JSON object and sent
        // as a single string value.
        try {
            jsonObject.put(StringDecryptor.decrypt(new byte[]{},""), actionName);
            jsonObject.put(StringDecryptor.decrypt(new byte[]{},""), adRect);
            jsonObject.put(StringDecryptor.decrypt(new byte[]{},""), x);
            jsonObject.put(StringDecryptor.decrypt(new byte[]{},""), y);
        } catch (JSONException e) {
            // On a JSONException the warning is logged and sending continues, so fields put before
            // the failure are still reported.
            LogUtils.w(logTag, StringDecryptor.decrypt(new byte[]{},""), false);

        }
        map.put(StringDecryptor.decrypt(new byte[]{},""), jsonObject.toString());

        String posTurl = RequestParams.buildUrl(eventReportCode);

        AdRequestConfig adRequestConfig = new AdRequestConfig();
        adRequestConfig.setPriority(10);
        // The first argument differs per report kind (110 here, 108 for unit lists, 107 for
        // downloads, 122 for rewards, 123 for flows); the rest of the call shape is shared.
        HttpUtils.sendRequest(110, HttpUtils.EMPTY_VALUE, 10000, false, "", "", posTurl, null, RequestParams.addCommonParams(map), null, null, adRequestConfig);
    }

    /**
     * 上报所有广告流的列表
     */
    public static void reportAdUnits(String adRequestId, List<AdUnitReportData> list, AdData adData) {
        // A null or empty list returns before any map is built, so no request is sent.
        if (list == null || list.size() == 0) return;

        HashMap<String, Object> map = new HashMap<>();
        // 添加公共的参数
        map = RequestParams.addCommonParams(map);
        map.put(StringDecryptor.decrypt(new byte[]{},""), adRequestId);

        if (adData != null) {
            map.put(StringDecryptor.decrypt(new byte[]{},""), adData.getPlacementId());
            map.put(StringDecryptor.decrypt(new byte[]{},""), adData.getRequestId());
            // Encrypt
            putEncryptedParam(adData.getPlacementId(), map);
            LogUtils.e(StringDecryptor.decrypt(new byte[]{},"") + adData.getRequestId(), true);
            LogUtils.e(StringDecryptor.decrypt(new byte[]{},"") + adData.getPlacementId(), true);
        }


        JSONArray jsonArrayList = new JSONArray();
        // Each unit becomes one seven-field JSON object. For example, three units give an array of
        // three objects, which is stringified under one key.
        for (AdUnitReportData adUnitReportData : list) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(StringDecryptor.decrypt(new byte[]{},""), adUnitReportData.source);
                jsonObject.put(StringDecryptor.decrypt(new byte[]{},""), adUnitReportData.placementId);
                jsonObject.put(StringDecryptor.decrypt(new byte[]{18, 95, 86, 17, 84, 10, 16, 94, 104, 17, 75, 21, 7},""), adUnitReportData.gap);
                jsonObject.put(StringDecryptor.decrypt(new byte[]{},""), adUnitReportData.priority);
                jsonObject.put(StringDecryptor.decrypt(new byte[]{},""), adUnitReportData.shown);
                jsonObject.put(StringDecryptor.decrypt(new byte[]{},""), adUnitReportData.costTime);

                jsonObject.put(StringDecryptor.decrypt(new byte[]{19, 0, 94, 12, 83, 108, 6, 14, 71, 11, 67},""), adUnitReportData.duration);

            } catch (JSONException e) {
                // A failing field is logged, but the partly filled object is still appended, so
                // the array length always equals the list size.
                LogUtils.w(logTag, StringDecryptor.decrypt(new byte[]{},""), false);

            }
            jsonArrayList.put(jsonObject);
        }
        map.put(StringDecryptor.decrypt(new byte[]{},""), jsonArrayList.toString());

        // The unit list goes to the path built from listReportCode, unlike the click report.
        String posTurl = RequestParams.buildUrl(listReportCode);

        AdRequestConfig adRequestConfig = new AdRequestConfig();
        adRequestConfig.setPriority(10);
        HttpUtils.sendRequest(108, HttpUtils.EMPTY_VALUE, 10000, false, "", "", posTurl, null, RequestParams.addCommonParams(map), null, null, adRequestConfig);
    }

    /**
     * The argument is treated as a URL template, not an ad object: the replacements fill its
     * placeholders and the result is requested directly.
     */
    public static void reportDownloadState(String adData) {
        // A null template returns without sending.
        if (adData == null) return;

        // String.replace swaps every occurrence of each placeholder. The last step inserts the
        // ordinal of ClickType.DOWNLOAD as decimal text.
        adData = adData.replace(StringDecryptor.decrypt(new byte[]{},""), StringDecryptor.decrypt(new byte[]{},""))
                .replace(StringDecryptor.decrypt(new byte[]{},""), StringDecryptor.decrypt(new byte[]{},""))
                .replace(StringDecryptor.decrypt(new byte[]{},""), StringDecryptor.decrypt(new byte[]{},""))
                .replace(StringDecryptor.decrypt(new byte[]{},""), StringDecryptor.decrypt(new byte[]{},""))
                .replace(StringDecryptor.decrypt(new byte[]{},""), StringDecryptor.decrypt(new byte[]{},""))
                .replace(StringDecryptor.decrypt(new byte[]{},""), StringDecryptor.decrypt(new byte[]{},""))
                .replace(StringDecryptor.decrypt(new byte[]{},""), ClickType.DOWNLOAD.ordinal() + "");

        AdRequestConfig adRequestConfig = new AdRequestConfig();
        adRequestConfig.setPriority(10);
        // No parameter map is passed; all data travels in the rewritten URL itself.
        HttpUtils.sendRequest(107, HttpUtils.EMPTY_VALUE, 10000, false, "", "", adData, null, null, null, null, adRequestConfig);
    }

    /**
     * 按照埋点上报rewardInfo
     */
    public static void reportRewardData(AdReportEntity reportEntity, AdData data) {

        // A null entity is logged and dropped without sending.
        if (reportEntity == null) {
            LogUtils.e(StringDecryptor.decrypt(new byte[]{},""), true);
            return;
        }

        String url = RequestParams.buildUrl(rewardReportCode);

        HashMap<String, Object> map = new HashMap<>();
        ABRewardInfo abRewardInfo = new ABRewardInfo();

        // Only the user ID, name and amount are copied into a fresh ABRewardInfo before Gson
        // serialization; without reward info, that key is absent.
        if (reportEntity.getRewardInfo() != null) {
            abRewardInfo.setRewardUserId(reportEntity.getRewardInfo().getRewardUserId());
            abRewardInfo.setRewardName(reportEntity.getRewardInfo().getRewardName());
            abRewardInfo.setRewardAmount(reportEntity.getRewardInfo().getRewardAmount());

            Gson gson = new Gson();
            map.put(StringDecryptor.decrypt(new byte[]{},""), gson.toJson(abRewardInfo));
        }

        // An empty placement ID aborts the report after the reward JSON was built, and the partly
        // filled map is discarded.
        if (StringUtils.isEmpty(reportEntity.getPlacementId())) {
            LogUtils.e(StringDecryptor.decrypt(new byte[]{},""), true);
            return;
        }

        map.put(StringDecryptor.decrypt(new byte[]{},""), reportEntity.getPlacementId());
        map.put(StringDecryptor.decrypt(new byte[]{},""), reportEntity.getCreativeId());
        map.put(StringDecryptor.decrypt(new byte[]{},""), reportEntity.getRewardType() + "");
        // Click position and size are added only when non-empty, so the server sees missing keys
        // rather than empty values.
        if (!StringUtils.isEmpty(reportEntity.getClickX())) {
            map.put(StringDecryptor.decrypt(new byte[]{},""), reportEntity.getClickX());
        }
        if (!StringUtils.isEmpty(reportEntity.getClickY())) {
            map.put(StringDecryptor.decrypt(new byte[]{},""), reportEntity.getClickY());
        }
        if (!StringUtils.isEmpty(reportEntity.getWidth())) {
            map.put(StringDecryptor.decrypt(new byte[]{},""), reportEntity.getWidth());
        }
        if (!StringUtils.isEmpty(reportEntity.getHeight())) {
            map.put(StringDecryptor.decrypt(new byte[]{},""), reportEntity.getHeight());
        }
        // The encrypted token is added only when the ad data has a non-empty placement ID.
        if (data != null) {
            if(!StringUtils.isEmpty(data.getRequestId())) {
                map.put(StringDecryptor.decrypt(new byte[]{},""), data.getRequestId());
            }
            if(!StringUtils.isEmpty(data.getPlacementId())) {
                map.put(StringDecryptor.decrypt(new byte[]{},""), data.getPlacementId());
                // Encrypt
                putEncryptedParam(data.getPlacementId(), map);
            }
        }
        // Detail is added whenever it is non-null, even when empty.
        if (reportEntity.getDetail() != null) {
            map.put(StringDecryptor.decrypt(new byte[]{},""), reportEntity.getDetail());
        }

        AdRequestConfig adRequestConfig = new AdRequestConfig();
        adRequestConfig.setPriority(10);
        // Common parameters are added only here at send time, after all event fields.
        HttpUtils.sendRequest(122, HttpUtils.EMPTY_VALUE, 10000, false, "", "", url, null, RequestParams.addCommonParams(map), null, null, adRequestConfig);
    }

    /**
     * flowInfo is dereferenced at once, so it must not be null.
     */
    public static void reportFlowData(AdRequestInfo flowInfo) {
        List<AdRequestInfo.ABAdUnionReqData> reqDataList = flowInfo.getABAdUnionReqDataList();
        if(reqDataList != null) {
            // Each request entry is marked as got-ad and can-show, with its end time set equal to
            // its start time. This runs before serialization, so the report reflects it, and it
            // changes the caller's objects.
            for(AdRequestInfo.ABAdUnionReqData data : reqDataList) {
                data.setGetAd(true);
                data.setCanShow(true);
                data.setEndTime(data.getStartTime());
            }
        }

        HashMap<String, Object> map = new HashMap<>();
        // 添加公共的参数
        map = RequestParams.addCommonParams(map);
        // The report time is sent as milliseconds in decimal text.
        map.put(StringDecryptor.decrypt(new byte[]{},""), System.currentTimeMillis() + "");
        map.put(StringDecryptor.decrypt(new byte[]{},""), flowInfo.getFlowUniqueId());
        map.put(StringDecryptor.decrypt(new byte[]{},""), flowInfo.getPlacementId());
        map.put(StringDecryptor.decrypt(new byte[]{},""), flowInfo.getAdType());
        map.put(StringDecryptor.decrypt(new byte[]{},""), flowInfo.getTotalTimeout());
        map.put(StringDecryptor.decrypt(new byte[]{},""), flowInfo.getAbTimeout());
        map.put(StringDecryptor.decrypt(new byte[]{},""), flowInfo.getGdtTimeout());
        map.put(StringDecryptor.decrypt(new byte[]{},""), flowInfo.getTtTimeout());
        map.put(StringDecryptor.decrypt(new byte[]{},""), flowInfo.getBdTimeout());

        map.put(StringDecryptor.decrypt(new byte[]{},""), flowInfo.getKsTimeout());

        // 广告流信息
        Gson gson = new Gson();
        // The TypeToken gives Gson the element type. The array is put as a JsonArray object, not a
        // string as in reportAdUnits.
        JsonArray jsonArray = gson.toJsonTree(flowInfo.getABAdUnionReqDataList(), new TypeToken<List<AdRequestInfo.ABAdUnionReqData>>() {}.getType()).getAsJsonArray();
        map.put(StringDecryptor.decrypt(new byte[]{},""), jsonArray);

        // Encrypt
        putEncryptedParam(flowInfo.getFlowUniqueId(), map);

        String posTurl = RequestParams.buildReportUrl(flowReportCode);

        AdRequestConfig adRequestConfig = new AdRequestConfig();
        adRequestConfig.setPriority(10);
        HttpUtils.sendRequest(123, HttpUtils.EMPTY_VALUE, 10000, false, "", "", posTurl, null, RequestParams.addCommonParams(map), null, null, adRequestConfig);
    }


    /**
     * Builds plaintext from the ID twice, the current time in milliseconds and a six-digit random
     * number from DeviceInfo2, joined by decrypted separators. For example, "p1" with random
     * 123456 gives p1, sep, p1, sep, time, sep, 123456. Because the time and random part change,
     * each call yields a different token.
     */
    private static void putEncryptedParam(String placementId, HashMap<String, Object> map){
        // Encrypt
        StringBuilder inputBuilder = new StringBuilder();
        inputBuilder.append(placementId).append(StringDecryptor.decrypt(new byte[]{},""))
                .append(placementId).append(StringDecryptor.decrypt(new byte[]{},""))
                .append(System.currentTimeMillis()).append(StringDecryptor.decrypt(new byte[]{},""))
                .append(DeviceInfo2.randomSixDigitNumber());
        String inputData = inputBuilder.toString();
        try {

            // The plaintext is AES-encrypted with the IV from AesCipher.getIv, then URL-encoded so
            // it can travel as a form value.
            String mys = AesCipher.encrypt(inputData,AesCipher.getIv());
            mys =  URLEncoder.encode(mys, StringDecryptor.decrypt(new byte[]{},""));
            map.put(StringDecryptor.decrypt(new byte[]{},""), mys + "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
