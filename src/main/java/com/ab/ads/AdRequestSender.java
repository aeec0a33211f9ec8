/*
 * Builds and sends the ad service's HTTP requests. Each method picks an endpoint through
 * RequestParams.buildUrl or buildReportUrl and fills a parameter map whose keys come from
 * StringDecoder3. Most methods add a signed token through signParams, and all of them merge in the
 * common parameters. The request then goes to a BaseRequestSender send method with a numeric
 * request code, a timeout in milliseconds, a callback and an optional extra object. Ad and config
 * requests use sendAdRequest, slot info uses sendRequest, and reports use sendReportRequest with a
 * trailing value of 10.
 */
package com.ab.ads;

import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABRewardVideoInfo;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.entity.ABReportData;
import com.ab.ads.entity.AdData;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.net.RequestCallback;
import com.ab.ads.net.request.BaseRequestSender;
import com.ab.ads.util.AesCipher;
import com.ab.ads.util.DeviceInfo2;
import com.ab.ads.util.RequestParams;
import com.StringDecoder3;
import com.bellalor.commonlib.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdRequestSender extends BaseRequestSender {

    /**
     * Config request: code 104, a 10 s timeout, no token, and only the common parameters chosen by
     * reqGL.
     */
    public void requestConfig(RequestCallback requestCallback, boolean reqGL) {
        final String url = RequestParams.buildUrl(StringDecoder3.decode(new byte[]{}, ""));

        sendAdRequest(104, 10000, url, null, RequestParams.addCommonParamsWithFlag(new HashMap<String, Object>(), reqGL), requestCallback, null);

    }

    /**
     * session and ids must be non-null: session is used on the first line and again at signing,
     * and ids.size() is called unconditionally.
     */
    public void requestRewardVideo(Object requestObj, List<String> ids, boolean canEnableOptimize, Map<String, Map<String, String>> ecpms, ABAdSlot abAdSlot, RequestCallback requestCallback, AdData session) {

        session.setPlatform(AdPlatform.kABPlatform);

        ABRewardVideoInfo vinfo = new ABRewardVideoInfo();
        String extraInfo = null;
        // Extra info is built only when both the slot and its reward info exist. Otherwise
        // extraInfo stays null and still goes into the map as a null value.
        if (abAdSlot != null && abAdSlot.getRewardInfo() != null) {
            // The slot's uniqueId and jsonParam take priority over the reward info's user id and
            // extra, and each is chosen on its own. Example: a slot with a uniqueId but no
            // jsonParam sends the slot's id together with the reward extra.
            if (abAdSlot.getUniqueId() != null) {
                vinfo.setUniqueId(abAdSlot.getUniqueId());
            } else {
                vinfo.setUniqueId(abAdSlot.getRewardInfo().getRewardUserId());
            }
            if (abAdSlot.getJsonParam() != null) {
                vinfo.setJsonParam(abAdSlot.getJsonParam());
            } else {
                vinfo.setJsonParam(abAdSlot.getRewardInfo().getExtra());
            }
            extraInfo = new GsonBuilder().create().toJson(vinfo);
        }

        final String url = (RequestParams.buildUrl(StringDecoder3.decode(new byte[]{}, "")));

        HashMap<String, Object> params = new HashMap<String, Object>();
        if (session != null) {
            params.put(StringDecoder3.decode(new byte[]{}, ""), session.getPlacementId());

        }

        // 额外信息 String

        params.put(StringDecoder3.decode(new byte[]{}, ""), extraInfo);

        // With more than one id, the ids go as JSON array text, e.g. ["a","b"], plus the optimize
        // flag as "true" or "false". With exactly one id, that id goes alone, becomes the
        // session's slot id and brings in its ecpm map. An empty list adds neither.
        if (ids.size() > 1) {
            String result = new JSONArray(ids) + "";
            params.put(StringDecoder3.decode(new byte[]{}, ""), result);
            params.put(StringDecoder3.decode(new byte[]{}, ""), canEnableOptimize + "");


        } else if (ids.size() == 1) {
            params.put(StringDecoder3.decode(new byte[]{}, ""), ids.get(0));
            session.setSlotId(ids.get(0));

            // Only the ecpm entry whose key equals the single id is merged. putAll lets its keys
            // overwrite any parameter already set under the same key.
            if (ecpms != null && ecpms.size() > 0) {
                Iterator it = ecpms.keySet().iterator();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    if (ids.get(0).equals(key)) {
                        Map<String, String> map = ecpms.get(key);
                        params.putAll(map);
                    }
                }
            }

        }

        // Signing runs after all request-specific keys are in place, so the token sits beside them
        // before addCommonParams extends the map.
        signParams(session.getPlacementId(), params);

        // Without a slot the timeout is 1500 ms; with one, the slot's own AB timeout is used.
        sendAdRequest(105, abAdSlot != null ? abAdSlot.getABTimeout() : 1500, url, null, RequestParams.addCommonParams(params), requestCallback, session);

    }

    public void requestSlotInfo(Object extra, String url, RequestCallback listener) {

        // The URL is used exactly as given and no token is added. The caller's extra object goes
        // with the request under code 111.
        sendRequest(111, 10000, url, null, RequestParams.addCommonParams(new HashMap<String, Object>()), listener, extra);
    }

    public void reportExposure(String reportUrl, AdData adata, RequestCallback callback, Object tag) {

        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecoder3.decode(new byte[]{}, ""), adata.getPlacementId());
        LogUtils.e(StringDecoder3.decode(new byte[]{}, "") + adata.getPlacementId(), true);

        signParams(adata.getPlacementId(), params);

        // Exposure reports use code 106 and pass the session, not tag, as the extra object.
        sendReportRequest(106, 10000, reportUrl, null, RequestParams.addCommonParams(params), callback, adata, 10);

    }

    public void reportUrlEvent(String reportUrl, AdData adData, int downX, int downY, int upX, int upY, int width, int height, int sensorValue, RequestCallback callback, Object tag) {

        // Each zero among the six position and size values becomes 8888 before it goes into the
        // URL; e.g. downX 0 appears as "8888". sensorValue is inserted as given, zero included.
        if (downX == 0) {
            downX = 8888;
        }
        if (downY == 0) {
            downY = 8888;
        }
        if (upX == 0) {
            upX = 8888;
        }
        if (upY == 0) {
            upY = 8888;
        }
        if (width == 0) {
            width = 8888;
        }
        if (height == 0) {
            height = 8888;
        }

        // Each replace swaps every occurrence of its placeholder for the decimal value. A
        // placeholder missing from reportUrl leaves the URL unchanged.
        String url = reportUrl
                .replace(StringDecoder3.decode(new byte[]{}, ""), downX + "")
                .replace(StringDecoder3.decode(new byte[]{}, ""), downY + "")
                .replace(StringDecoder3.decode(new byte[]{}, ""), upX + "")
                .replace(StringDecoder3.decode(new byte[]{}, ""), upY + "")
                .replace(StringDecoder3.decode(new byte[]{}, ""), width + "")
                .replace(StringDecoder3.decode(new byte[]{}, ""), height + "")
                .replace(StringDecoder3.decode(new byte[]{}, ""), sensorValue + "");

        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecoder3.decode(new byte[]{}, ""), adData.getPlacementId());

        LogUtils.e(StringDecoder3.decode(new byte[]{}, "") + adData.getPlacementId(), true);

        signParams(adData.getPlacementId(), params);
        // Click reports use code 107 and, unlike exposures, pass the caller's tag as the extra
        // object.
        sendReportRequest(107, 10000, url, null, RequestParams.addCommonParams(params), callback, tag, 10);
    }


    public void reportData(List<ABReportData> reportData, AdData adData, RequestCallback callback) {

        String url = RequestParams.buildReportUrl(StringDecoder3.decode(new byte[]{}, ""));
        HashMap<String, Object> params = new HashMap<>();
        // The report list goes in as the List object itself, unlike the joined strings that
        // reportAdUnion sends.
        params.put(StringDecoder3.decode(new byte[]{}, ""), reportData);
        params.put(StringDecoder3.decode(new byte[]{}, ""), adData.getPlacementId());
        params.put(StringDecoder3.decode(new byte[]{}, ""), adData.getRequestId());

        LogUtils.e(StringDecoder3.decode(new byte[]{}, "") + adData.getPlacementId(), true);

        signParams(adData.getPlacementId(), params);
        sendReportRequest(112, 10000, url, null, RequestParams.addCommonParams(params), callback, adData, 10);

    }

    public void reportAdUnion(String groupId, List<String> reqTypeList, List<String> reqAppIdList, String sdk, String sdkPlacement, List<String> sdkAppIdList, AdData adData, RequestCallback listener) {
        // Returns early only when both request lists are empty. A null reqTypeList or reqAppIdList
        // throws here, while a null sdkAppIdList becomes "" through joinList.
        if (reqTypeList.size() == 0 && reqAppIdList.size() == 0) {
            return;
        }
        String mappingPlacementId = adData.getPlacementId();

        String url = RequestParams.buildReportUrl(StringDecoder3.decode(new byte[]{}, ""));
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(StringDecoder3.decode(new byte[]{}, ""), groupId);
        params.put(StringDecoder3.decode(new byte[]{}, ""), joinList(reqTypeList));
        params.put(StringDecoder3.decode(new byte[]{}, ""), joinList(reqAppIdList));
        params.put(StringDecoder3.decode(new byte[]{}, ""), sdk);
        params.put(StringDecoder3.decode(new byte[]{}, ""), sdkPlacement);
        params.put(StringDecoder3.decode(new byte[]{}, ""), joinList(sdkAppIdList));
        params.put(StringDecoder3.decode(new byte[]{}, ""), mappingPlacementId);
        params.put(StringDecoder3.decode(new byte[]{}, ""), adData.getRequestId());

        LogUtils.e(StringDecoder3.decode(new byte[]{}, "") + mappingPlacementId, true);
        signParams(adData.getPlacementId(), params);

        // Union reports use code 121, the same code as requestWithParams, and carry no extra
        // object.
        sendReportRequest(121, 10000, url, null, RequestParams.addCommonParams(params), listener, null, 10);
    }

    public void requestWithParams(HashMap<String, Object> params, RequestCallback callback) {

        // The caller's map gets the common parameters but no token, and goes to the report
        // endpoint under code 121.
        String url = RequestParams.buildReportUrl(StringDecoder3.decode(new byte[]{}, ""));

        sendReportRequest(121, 10000, url, null, RequestParams.addCommonParams(params), callback, null, 10);
    }

    public void reportVideoPlay(String reportUrl, String videoPlayUrlEncoded, String event, int percent, int length, AdData adData, RequestCallback callback) {

        String url = RequestParams.buildUrl(StringDecoder3.decode(new byte[]{}, ""));
        // Common parameters are merged twice: here, before the video keys, and again in the send
        // call.
        HashMap<String, Object> params = RequestParams.addCommonParams(new HashMap<String, Object>());

        params.put(StringDecoder3.decode(new byte[]{}, ""), reportUrl);
        params.put(StringDecoder3.decode(new byte[]{}, ""), adData.getPlacementId());
        params.put(StringDecoder3.decode(new byte[]{}, ""), adData.getRequestId());

        String tokenSource = adData.getPlacementId() + StringDecoder3.decode(new byte[]{}, "") + adData.getPlacementId() +
                StringDecoder3.decode(new byte[]{}, "") + System.currentTimeMillis() +
                StringDecoder3.decode(new byte[]{}, "") + DeviceInfo2.randomSixDigitNumber();

        signParams(adData.getPlacementId(), params);
        LogUtils.e(StringDecoder3.decode(new byte[]{}, "") + adData.getRequestId(), true);
        LogUtils.e(StringDecoder3.decode(new byte[]{}, "") + adData.getPlacementId(), true);

        // The play details are packed into one JSON object and sent as its string form under a
        // single key. If a put throws, a warning is logged and the keys added before it are still
        // sent.
        JSONObject video = new JSONObject();

        try {
            video.put(StringDecoder3.decode(new byte[]{}, ""), videoPlayUrlEncoded);
            video.put(StringDecoder3.decode(new byte[]{}, ""), event);
            video.put(StringDecoder3.decode(new byte[]{}, ""), percent);
            video.put(StringDecoder3.decode(new byte[]{}, ""), length);

        } catch (JSONException e) {

            LogUtils.w(StringDecoder3.decode(new byte[]{}, ""), false);

        }

        params.put(StringDecoder3.decode(new byte[]{}, ""), video.toString());
        // Video play reports use code 109, with the session as the extra object.
        sendReportRequest(109, 10000, url, null, RequestParams.addCommonParams(params), callback, adData, 10);


    }

    public void requestFlow(AdRequestInfo reqData, RequestCallback requestCallback) {

        String url = RequestParams.buildReportUrl(StringDecoder3.decode(new byte[]{}, ""));

        HashMap<String, Object> params = RequestParams.addCommonParams(new HashMap<String, Object>());

        // This timestamp is taken apart from the one signParams puts into the token, so the two
        // readings can differ.
        String timeStamp = String.valueOf(System.currentTimeMillis()); // 时间戳
        params.put(StringDecoder3.decode(new byte[]{}, ""), timeStamp);
        params.put(StringDecoder3.decode(new byte[]{}, ""), reqData.getFlowUniqueId()); // 流量唯一标识
        params.put(StringDecoder3.decode(new byte[]{}, ""), reqData.getPlacementId());
        params.put(StringDecoder3.decode(new byte[]{}, ""), reqData.getAdType());
        params.put(StringDecoder3.decode(new byte[]{}, ""), reqData.getTotalTimeout()); // 请求总超时时间
        params.put(StringDecoder3.decode(new byte[]{}, ""), reqData.getAbTimeout());
        params.put(StringDecoder3.decode(new byte[]{}, ""), reqData.getGdtTimeout()); // gdt超时时间
        params.put(StringDecoder3.decode(new byte[]{}, ""), reqData.getTtTimeout()); // tt的超时
        params.put(StringDecoder3.decode(new byte[]{}, ""), reqData.getBdTimeout()); // bd超时
        params.put(StringDecoder3.decode(new byte[]{}, ""), reqData.getKsTimeout()); // ks超时

        // The TypeToken sets the element type so Gson builds a JSON array of ABAdUnionReqData
        // objects. A null list gives JsonNull, and getAsJsonArray then throws.
        JsonArray asJsonArray = new Gson().toJsonTree(reqData.getABAdUnionReqDataList(), new TypeToken<List<AdRequestInfo.ABAdUnionReqData>>() {
        }.getType()).getAsJsonArray();

        params.put(StringDecoder3.decode(new byte[]{}, ""), asJsonArray);

        // Here the token is keyed to the flow unique id instead of a placement id.
        signParams(reqData.getFlowUniqueId(), params);

        // Flow reports use code 123 and carry no extra object.
        sendReportRequest(123, 10000, url, null, RequestParams.addCommonParams(params), requestCallback, null, 10);

    }


    /**
     * Puts the separator between items only, never after the last: ["a","b","c"] gives a,
     * separator, b, separator, c. An empty or null list gives "".
     */
    private String joinList(List<String> reqTypeList) {
        if (reqTypeList == null) {
            return "";
        }
        String str = "";
        for (int i = 0; i < reqTypeList.size(); i++) {
            if (i == reqTypeList.size() - 1) {
                str += reqTypeList.get(i);
            } else {
                str += reqTypeList.get(i) + StringDecoder3.decode(new byte[]{}, "");
            }
        }
        return str;
    }


    /**
     * Builds the request token: the joined string is AES-encrypted with AesCipher's IV,
     * URL-encoded with the decoded charset name and stored under its key in params. Each call
     * takes a fresh timestamp and six-digit random number, so signing the same id twice gives
     * different tokens. If encoding throws UnsupportedEncodingException, the stack trace is
     * printed and no token is added.
     */
    private void signParams(String placementIdStr, HashMap<String, Object> params) {
        String timeStamp = String.valueOf(System.currentTimeMillis()); // 时间戳
        String random = String.valueOf(DeviceInfo2.randomSixDigitNumber()); // 随机数

        // placementId, placementId, timestamp and random number joined by separators
        String str = placementIdStr + StringDecoder3.decode(new byte[]{}, "") + placementIdStr + StringDecoder3.decode(new byte[]{}, "") + timeStamp + StringDecoder3.decode(new byte[]{}, "") + random;

        try {
            String result = AesCipher.encrypt(str, AesCipher.getIv());
            String urlEncodedToken = URLEncoder.encode(result, StringDecoder3.decode(new byte[]{}, ""));
            params.put(StringDecoder3.decode(new byte[]{}, ""), urlEncodedToken);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
