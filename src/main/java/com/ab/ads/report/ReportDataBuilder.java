/*
 * Builds ABReportData records for ad reporting by reading values out of ad objects and attaching
 * shared identifying fields. Each builder reads one value from the given ad object through
 * AdFieldReader, reads a second value from that one, and parses the second value's string form as
 * JSON. It then takes the first element of one JSON array as the union data. Any exception along
 * that path is caught and printed, so fillBaseInfo still runs and every builder returns a non-null
 * record whose reportDataIsExist flag is set only when data was found. Callers reach the builders
 * through the single instance from getInstance.
 */
package com.ab.ads.report;

import com.ab.ads.entity.ABReportData;
import com.StringDecoder;
import com.bellalor.commonlib.utils.JsonUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no per-call state; the only fields are the cached instance and two strings fixed at
 * construction, so every record built by one instance gets the same os and platform type.
 */
public class ReportDataBuilder {

    /**
     * Created on the first getInstance call and reused for the life of the process.
     */
    private static ReportDataBuilder instance;

    /**
     * Decoded once when the instance is built and copied into each record by fillBaseInfo.
     */
    private String platformType = StringDecoder.decode(new byte[]{}, "");//平台名称
    private String os = StringDecoder.decode(new byte[]{}, "");//操作系统

    /**
     * Creates the instance lazily on the first call and returns the same object on later calls;
     * there is no locking around the null check.
     */
    public static ReportDataBuilder getInstance() {
        if (instance == null) {
            instance = new ReportDataBuilder();
        }
        return instance;
    }

    /**
     * @param appSource    联盟appId
     * @param unionAdId    联盟广告位Id
     * @param selfAppId    自有appId
     * @param selfAdId     自有广告位Id
     * @param selfAdTypeId 自有广告类型Id
     */
    public ABReportData buildReportFromObject(Object object, String appSource, String unionAdId, String selfAppId, String selfAdId, int selfAdTypeId) {
        // Created before the try block so that a record exists to fill and return even when
        // extraction throws.
        ABReportData abReportData = new ABReportData();
        try {
            // Two nested reads: the first value is taken from the ad object, and the second read
            // runs on that value; a missing value at either step surfaces as an exception caught
            // below.
            Object ksLoadManager = AdFieldReader.from(object).get(StringDecoder.decode(new byte[]{}, ""));
            Object brandWindowClient = AdFieldReader.from(ksLoadManager).get(StringDecoder.decode(new byte[]{}, ""));
            // Calling toString on a null second value throws NullPointerException, which the catch
            // block absorbs, leaving union data unset.
            String str = brandWindowClient.toString();
            // Only a non-null result is used; a null result skips straight to fillBaseInfo with no
            // union data.
            JSONObject jsonObject = JsonUtils.getJSONObeject(str);
            if (jsonObject != null) {
                // optJSONArray returns null when the key is absent or not an array, and the
                // following length() call then throws into the catch block.
                JSONArray viewList = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                Object objectStrings = null;
                // Only index 0 is used; for an array such as ["a","b"] the data becomes "a" and
                // later elements are ignored.
                if (viewList.length() > 0) {
                    objectStrings = viewList.get(0);
                }
                // Stays empty when the array has no elements, and that empty value goes to the
                // isEmptyForReport check instead of being stored.
                String data = "";
                if (objectStrings != null) {
                    data = objectStrings.toString();
                }
                // The empty branch only logs; the record keeps its default union data and
                // existence flag.
                if (StringUtils.isEmptyForReport(data)) {
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), false);
                } else {
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), data, true);
                    // Union data and the existence flag are set together, so reportDataIsExist
                    // true means union data was stored in this call.
                    abReportData.setUnion_data(data);
                    abReportData.setReportDataIsExist(true);
                }
            }

        } catch (Exception x) {
            x.printStackTrace();
        }
        // Runs after the try/catch on every path, so identifying fields are present whether or not
        // union data was found.
        fillBaseInfo(appSource, unionAdId, selfAppId, selfAdId, selfAdTypeId, abReportData);
        return abReportData;
    }

    /**
     * Copies the caller's IDs and the instance's os and platform type onto the record; the
     * caller's own app and placement IDs go to app_id and placement_id, while appSource and
     * unionAdId go to the union_ fields.
     */
    private void fillBaseInfo(String appSource, String unionAdId, String selfAppId, String selfAdId, int selfAdTypeId, ABReportData abReportData) {
        abReportData.setApp_id(selfAppId);
        abReportData.setOs(os);
        abReportData.setPlacement_id(selfAdId);
        abReportData.setPlatform_type(platformType);
        // The ad type is stored as text, so a selfAdTypeId of 3 becomes "3".
        abReportData.setAd_type(String.valueOf(selfAdTypeId));
        abReportData.setUnion_app_id(appSource);
        abReportData.setUnion_place_id(unionAdId);
    }

    /**
     * @param appSource    联盟appId
     * @param unionAdId    联盟广告位Id
     * @param selfAppId    自有appId
     * @param selfAdId     自有广告位Id
     * @param selfAdTypeId 自有广告类型Id
     */
    public ABReportData buildReportFromObjectB(Object object, String appSource, String unionAdId, String selfAppId, String selfAdId, int selfAdTypeId) {
        // Follows the same path as buildReportFromObject: two nested reads, JSON parse, first
        // array element, then fillBaseInfo after the try/catch.
        ABReportData abReportData = new ABReportData();
        try {
            Object kwaiFullScreenVideoActivity = AdFieldReader.from(object).get(StringDecoder.decode(new byte[]{}, ""));
            Object matrixTouchEventTracker = AdFieldReader.from(kwaiFullScreenVideoActivity).get(StringDecoder.decode(new byte[]{}, ""));
            String str = matrixTouchEventTracker.toString();
            JSONObject jsonObject = JsonUtils.getJSONObeject(str);
            if (jsonObject != null) {
                // As in the other builders, an absent array makes length() throw and the record
                // returns with base info only.
                JSONArray viewList = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                Object objectStrings = null;
                if (viewList.length() > 0) {
                    objectStrings = viewList.get(0);
                }
                String data = "";
                if (objectStrings != null) {
                    data = objectStrings.toString();
                }

                // An empty first element only logs; otherwise data is stored and the flag set.
                if (StringUtils.isEmptyForReport(data)) {
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), false);
                } else {
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), data, true);
                    abReportData.setUnion_data(data);
                    abReportData.setReportDataIsExist(true);
                }
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
        fillBaseInfo(appSource, unionAdId, selfAppId, selfAdId, selfAdTypeId, abReportData);
        return abReportData;
    }

    /**
     * @param appSource    联盟appId
     * @param unionAdId    联盟广告位Id
     * @param selfAppId    自有appId
     * @param selfAdId     自有广告位Id
     * @param selfAdTypeId 自有广告类型Id
     */
    public ABReportData buildReportFromObjectC(Object object, String appSource, String unionAdId, String selfAppId, String selfAdId, int selfAdTypeId) {
        // Same extraction sequence as the other builders; the returned record always carries base
        // info, and union data only when the first array element was found.
        ABReportData abReportData = new ABReportData();
        try {
            Object kwaiRewardVideoActivity = AdFieldReader.from(object).get(StringDecoder.decode(new byte[]{}, ""));
            Object ksVideoPlayer = AdFieldReader.from(kwaiRewardVideoActivity).get(StringDecoder.decode(new byte[]{}, ""));
            String str = ksVideoPlayer.toString();
            JSONObject jsonObject = JsonUtils.getJSONObeject(str);
            if (jsonObject != null) {
                JSONArray viewList = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                Object objectStrings = null;
                // An empty array leaves objectStrings null, so data remains empty and nothing is
                // stored.
                if (viewList.length() > 0) {
                    objectStrings = viewList.get(0);
                }
                String data = "";
                if (objectStrings != null) {
                    data = objectStrings.toString();
                }
                if (StringUtils.isEmptyForReport(data)) {
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), false);
                } else {
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), data, true);
                    abReportData.setUnion_data(data);
                    abReportData.setReportDataIsExist(true);
                }
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
        fillBaseInfo(appSource, unionAdId, selfAppId, selfAdId, selfAdTypeId, abReportData);
        return abReportData;
    }

    /**
     * @param appSource    联盟appId
     * @param unionAdId    联盟广告位Id
     * @param selfAppId    自有appId
     * @param selfAdId     自有广告位Id
     * @param selfAdTypeId 自有广告类型Id
     */
    public ABReportData buildReportFromObjectD(Object object, String appSource, String unionAdId, String selfAppId, String selfAdId, int selfAdTypeId) {
        // Same steps as buildReportFromObjectC: nested reads, JSON parse, first element of the
        // array, then base info.
        ABReportData abReportData = new ABReportData();
        try {
            Object kwaiRewardVideoActivity = AdFieldReader.from(object).get(StringDecoder.decode(new byte[]{}, ""));
            Object ksVideoPlayer = AdFieldReader.from(kwaiRewardVideoActivity).get(StringDecoder.decode(new byte[]{}, ""));
            String str = ksVideoPlayer.toString();
            JSONObject jsonObject = JsonUtils.getJSONObeject(str);
            if (jsonObject != null) {
                // A missing array leads to an exception at length(), caught below.
                JSONArray viewList = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                Object objectStrings = null;
                if (viewList.length() > 0) {
                    objectStrings = viewList.get(0);
                }
                String data = "";
                if (objectStrings != null) {
                    data = objectStrings.toString();
                }
                if (StringUtils.isEmptyForReport(data)) {
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), false);
                } else {
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), data, true);
                    abReportData.setUnion_data(data);
                    abReportData.setReportDataIsExist(true);
                }
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
        fillBaseInfo(appSource, unionAdId, selfAppId, selfAdId, selfAdTypeId, abReportData);
        return abReportData;
    }

    /**
     * @param appSource    联盟appId
     * @param unionAdId    联盟广告位Id
     * @param selfAppId    自有appId
     * @param selfAdId     自有广告位Id
     * @param selfAdTypeId 自有广告类型Id
     */
    public ABReportData buildReportFromFeedAd(KsFeedAd object, String appSource, String unionAdId, String selfAppId, String selfAdId, int selfAdTypeId) {
        // Takes a KsFeedAd rather than a plain Object, but the extraction is the same: the first
        // read runs on the feed ad, the second on its result.
        ABReportData abReportData = new ABReportData();
        try {
            Object timerController = AdFieldReader.from(object).get(StringDecoder.decode(new byte[]{}, ""));
            Object feedDataServiceImp = AdFieldReader.from(timerController).get(StringDecoder.decode(new byte[]{}, ""));
            // A null second value throws here and the record is returned with base info only.
            String str = feedDataServiceImp.toString();
            JSONObject jsonObject = JsonUtils.getJSONObeject(str);

            if (jsonObject != null) {
                JSONArray viewList = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                Object objectStrings = null;
                if (viewList.length() > 0) {
                    objectStrings = viewList.get(0);
                }
                String data = "";
                if (objectStrings != null) {
                    data = objectStrings.toString();
                }
                if (StringUtils.isEmptyForReport(data)) {
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), false);
                } else {
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), data, true);
                    abReportData.setUnion_data(data);
                    abReportData.setReportDataIsExist(true);
                }
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
        fillBaseInfo(appSource, unionAdId, selfAppId, selfAdId, selfAdTypeId, abReportData);
        return abReportData;
    }

    /**
     * @param appSource    联盟appId
     * @param unionAdId    联盟广告位Id
     * @param selfAppId    自有appId
     * @param selfAdId     自有广告位Id
     * @param selfAdTypeId 自有广告类型Id
     */
    public ABReportData buildReportFromDrawAd(KsDrawAd object, String appSource, String unionAdId, String selfAppId, String selfAdId, int selfAdTypeId) {
        // Takes a KsDrawAd and follows the same nested-read, parse and first-element steps as the
        // other builders.
        ABReportData abReportData = new ABReportData();
        try {
            Object drawAdHolder = AdFieldReader.from(object).get(StringDecoder.decode(new byte[]{}, ""));
            Object ksFragmentList = AdFieldReader.from(drawAdHolder).get(StringDecoder.decode(new byte[]{}, ""));
            // Null at either read step ends extraction through the catch block.
            String str = ksFragmentList.toString();
            JSONObject jsonObject = JsonUtils.getJSONObeject(str);
            if (jsonObject != null) {
                JSONArray viewList = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                Object objectStrings = null;
                if (viewList.length() > 0) {
                    objectStrings = viewList.get(0);
                }
                String data = "";
                if (objectStrings != null) {
                    data = objectStrings.toString();
                }
                // Only a non-empty first element is stored; the flag stays unset otherwise.
                if (StringUtils.isEmptyForReport(data)) {
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), false);
                } else {
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), data, true);
                    abReportData.setUnion_data(data);
                    abReportData.setReportDataIsExist(true);
                }
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
        fillBaseInfo(appSource, unionAdId, selfAppId, selfAdId, selfAdTypeId, abReportData);
        return abReportData;
    }

    /**
     * @param appSource    联盟appId
     * @param unionAdId    联盟广告位Id
     * @param selfAppId    自有appId
     * @param selfAdId     自有广告位Id
     * @param selfAdTypeId 自有广告类型Id
     */
    public ABReportData buildReportFromObjectE(Object object, String appSource, String unionAdId, String selfAppId, String selfAdId, int selfAdTypeId) {
        // Repeats the steps of buildReportFromObject: two nested reads, JSON parse, first element
        // of one array as union data, then base info on every path.
        ABReportData abReportData = new ABReportData();
        try {
            Object ksLoadManager = AdFieldReader.from(object).get(StringDecoder.decode(new byte[]{}, ""));
            Object brandWindowClient = AdFieldReader.from(ksLoadManager).get(StringDecoder.decode(new byte[]{}, ""));
            String str = brandWindowClient.toString();
            JSONObject jsonObject = JsonUtils.getJSONObeject(str);
            if (jsonObject != null) {
                // If the key is absent the array is null and length() throws, leaving the record
                // without union data.
                JSONArray viewList = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                Object objectStrings = null;
                if (viewList.length() > 0) {
                    objectStrings = viewList.get(0);
                }
                String data = "";
                if (objectStrings != null) {
                    data = objectStrings.toString();
                }
                if (StringUtils.isEmptyForReport(data)) {
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), false);
                } else {
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), data, true);
                    abReportData.setUnion_data(data);
                    abReportData.setReportDataIsExist(true);
                }
            }

        } catch (Exception x) {
            x.printStackTrace();
        }
        // Base info is filled even when extraction failed, so callers must check reportDataIsExist
        // rather than a null record.
        fillBaseInfo(appSource, unionAdId, selfAppId, selfAdId, selfAdTypeId, abReportData);
        return abReportData;
    }

}
