/*
 * Builds ABReportData records from Baidu ad objects of several formats: splash, native, native
 * express, banner, interstitial and reward. Each build method reads a raw JSON or template string
 * out of the SDK object through a chain of AdFieldReader member lookups, reshapes or trims it into
 * union_data and sets reportDataIsExist. fillCommonFields then stamps app, placement, platform, os
 * and ad type outside the try block, so a record is returned with these fields even when
 * extraction finds nothing or throws. One lazily created instance serves all callers.
 */
package com.ab.ads.report;

import android.util.Log;

import com.ab.ads.adapter.baidu.BaiduFullScreenVideoAd;
import com.ab.ads.entity.ABReportData;
import com.bellalor.commonlib.utils.JsonUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class ReportBuilder {

    /**
     * Written unchanged as platform_type into every record.
     */
    private String platformType = "3";
    private String os = "android";
    private String appId = "";
    private static ReportBuilder instance;

    private String originJsonKey = "getOriginJsonObject";
    private String reportTitle = "";
    private String reportDesc = "";
    private String reportImageUrl = "";
    private String reportIconUrl = "";
    private String reportVideoUrl = "";
    private String reportLandingUrl = "";
    private String originResponseKey = "getOriginResponseStr";

    private String reportExtra1 = "";
    private String reportExtra2 = "";
    private String reportExtra3 = "";
    private String reportExtra4 = "";
    private String reportExtra5 = "";

    private String responseKey = "getOriginResponseStr";
    private String extraA = "";
    private String extraB = "";
    private String templateKey = "getOriginResponseStr";


    /**
     * Created on the first call and reused on every later one.
     */
    public static ReportBuilder getInstance() {
        if (instance == null) {
            instance = new ReportBuilder();
        }
        return instance;
    }

    public ABReportData buildSplashReport(Object xad, String unionAppId, String unionPlacementId, String appId, String posId, int adType) {
        ABReportData json = new ABReportData();
        try {
            // Each AdFieldReader.from wraps an object and get reads one named member, walking five
            // levels down with adProdTemplate in the middle; any exception on the way lands in the
            // catch and leaves union_data unset.
            Object htmlJson = AdFieldReader.from(AdFieldReader.from(AdFieldReader.from(AdFieldReader.from(AdFieldReader.from(xad).get("")).get("")).get("adProdTemplate"))
                    .get("")).get("");

            boolean isNotEmpty = false;
            // Only a non-null value whose text passes StringUtils.isEmptyForReport is parsed;
            // otherwise isNotEmpty stays false and the failure is logged below.
            if (htmlJson != null && !StringUtils.isEmptyForReport(htmlJson.toString())) {
                isNotEmpty = true;
                JsonParser jsonParser = new JsonParser();
                // The text is parsed as a JSON object, one array member is taken from it and only
                // its first element is reported; an empty array makes get(0) throw, which the
                // catch absorbs.
                JsonObject jsonObject = jsonParser.parse(htmlJson.toString()).getAsJsonObject();
                JsonArray jsonArray = jsonObject.getAsJsonArray("");
                JsonObject jsonData = jsonArray.get(0).getAsJsonObject();
                LogUtils.e("print", "" + jsonData.toString(), true);

                json.setUnion_data(jsonData.toString());
                json.setReportDataIsExist(true);
            }
            if (!isNotEmpty) {
                LogUtils.e("bd splash report parse fail----------------------------------!!!!!!!!!!!!!!!!!!! 请通知开发者处理", false);
            }
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e), true);
        }

        // Runs outside the try so the common fields are set whether extraction worked, found
        // nothing or threw.
        fillCommonFields(unionAppId, unionPlacementId, appId, posId, adType, json);

        return json;
    }

    /**
     * The appId parameter shadows the field of the same name and is the one used; posId becomes
     * placement_id, unionPlacementId becomes union_place_id, and adType is written as decimal
     * text, so 2 becomes "2".
     */
    private void fillCommonFields(String unionAppId, String unionPlacementId, String appId, String posId, int adType, ABReportData json) {
        json.setApp_id(appId);
        json.setOs(os);
        json.setPlacement_id(posId);
        json.setPlatform_type(platformType);
        json.setAd_type(String.valueOf(adType));
        json.setUnion_app_id(unionAppId);
        json.setUnion_place_id(unionPlacementId);
    }

    public ABReportData buildNativeReport(NativeResponse response, String unionAppId, String unionPlacementId, String appId, String posId, int adType) {
        ABReportData json = new ABReportData();
        try {

            // Native ads are reached through mFeedsProd and then one more member, two hops instead
            // of the five used by splash.
            Object htmlJson = AdFieldReader.from(AdFieldReader.from(response).get("mFeedsProd")).get("");
            boolean isNotEmpty = false;
            if (htmlJson != null && !StringUtils.isEmptyForReport(htmlJson.toString())) {
                isNotEmpty = true;
                JsonParser jsonParser = new JsonParser();
                JsonObject jsonObject = jsonParser.parse(htmlJson.toString()).getAsJsonObject();
                // Only the html and ad_html members are dropped; every other field of the object
                // is reported as is.
                jsonObject.remove("html");//移除html字段
                jsonObject.remove("ad_html");//移除html字段

                LogUtils.e("print", "" + jsonObject, true);

                json.setUnion_data(jsonObject.toString());
                json.setReportDataIsExist(true);
            }
            if (!isNotEmpty) {
                LogUtils.e("bd native report parse fail----------------------------------!!!!!!!!!!!!!!!!!!! 请通知开发者处理", false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        fillCommonFields(unionAppId, unionPlacementId, appId, posId, adType, json);

        return json;
    }

    public ABReportData buildNativeExpressReport(NativeResponse response, String unionAppId, String unionPlacementId, String appId, String posId, int adType) {
        ABReportData json = new ABReportData();
        try {
            // Reads the same source as buildNativeReport, but instead of only stripping markup it
            // pulls a script payload out of the first ad's html.
            Object htmlJson = AdFieldReader.from(AdFieldReader.from(response).get("mFeedsProd")).get("");
            boolean isNotEmpty = false;
            if (htmlJson != null && !StringUtils.isEmptyForReport(htmlJson.toString())) {
                JsonParser jsonParser = new JsonParser();
                JsonObject jsonObject = jsonParser.parse(htmlJson.toString()).getAsJsonObject();

                // The array is rebuilt with org.json from the Gson member's text because the
                // script scan below works on JSONArray elements.
                JSONArray jsonArray = JsonUtils.getJSONArray(jsonObject.get("").toString());

                // With an empty array nothing is built and isNotEmpty stays false, so the failure
                // log fires even though a value was present.
                if (jsonArray.length() > 0) {
                    Object jsonData = jsonArray.getJSONObject(0).get("html");

                    String js = null;
                    String scriptTag = null;
                    boolean jsHasWinNotice = false;
                    boolean jsIsContext = false;
                    // Matches one whole script element at a time, opening tag through closing tag,
                    // allowing whitespace inside the tags; the lazy quantifiers keep two adjacent
                    // scripts from merging into one match.
                    String regex = "<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?script[\\s]*?>";

                    Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
                    Matcher matcher = pattern.matcher(jsonData.toString());
                    // The first script that passes either test ends the scan; the first test is
                    // checked before the var context test, so it wins when a script satisfies
                    // both.
                    while (matcher.find()) {
                        String script = matcher.group(0);
                        if (script.contains("")) {
                            scriptTag = script;
                            jsHasWinNotice = true;
                            break;
                        }
                        if (script.contains("var context")) {
                            scriptTag = script;
                            jsIsContext = true;
                            break;
                        }
                    }
                    if (scriptTag != null) {
                        if (jsHasWinNotice) {
                            Pattern p = Pattern.compile("");
                            Matcher m = p.matcher(scriptTag);
                            if (m.find()) {
                                js = m.group().replace("", "").trim();
                            }
                        }
                        if (jsIsContext) {
                            //上报数据
                            Pattern p = Pattern.compile("var context = (.*?)</script>");
                            Matcher m = p.matcher(scriptTag);
                            String adParams = null;
                            if (m.find()) {
                                adParams = m.group().replace("var context =", "").replace("</script>", "").trim();
                                js = adParams;
                            }
                        }
                    }

                    jsonObject.remove("html");//移除html字段
                    jsonObject.remove("ad_html");//移除html字段
                    if (js != null) {
                        // The regex \\\\ matches one backslash, so every backslash is removed,
                        // turning {\"a\":1} into {"a":1}; the second property records "context"
                        // when the payload came from the var context branch.
                        jsonObject.addProperty("", js.replaceAll("\\\\", ""));
                        jsonObject.addProperty("", jsIsContext ? "context" : "");
                    }

                    String reportData = jsonObject.toString();

                    LogUtils.e("print", "" + reportData, true);

                    json.setUnion_data(reportData);
                    json.setReportDataIsExist(true);
                    // isNotEmpty becomes true only after a record has actually been built from the
                    // first array element.
                    isNotEmpty = true;
                }

            }
            if (!isNotEmpty) {
                LogUtils.e("bd native express report parse fail----------------------------------!!!!!!!!!!!!!!!!!!! 请通知开发者处理", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        fillCommonFields(unionAppId, unionPlacementId, appId, posId, adType, json);

        return json;
    }

    public ABReportData buildBannerReport(Object bXBanner, String unionAppId, String unionPlacementId, String appId, String posId, int adType) {
        ABReportData json = new ABReportData();
        try {

            boolean isNotEmpty = false;
            // Banner data uses the same five-level path as splash but is reported as raw text with
            // no JSON parsing.
            Object dataObj = AdFieldReader.from(AdFieldReader.from(AdFieldReader.from(AdFieldReader.from(AdFieldReader.from(bXBanner).get("")).get("")).get("adProdTemplate"))
                    .get("")).get("");
            if (dataObj != null && !StringUtils.isEmptyForReport(dataObj.toString())) {
                isNotEmpty = true;
                String htmlJson = dataObj.toString();

                LogUtils.e("print", "" + htmlJson, true);

                json.setUnion_data(htmlJson);
                json.setReportDataIsExist(true);
            }
            if (!isNotEmpty) {
                LogUtils.e("bd banner report parse fail----------------------------------!!!!!!!!!!!!!!!!!!! 请通知开发者处理", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        fillCommonFields(unionAppId, unionPlacementId, appId, posId, adType, json);

        return json;
    }

    public ABReportData buildInterstitialReport(Object bxInterstitialImpl, String unionAppId, String unionPlacementId, String appId, String posId, int adType) {
        ABReportData json = new ABReportData();
        try {
            boolean isNotEmpty = false;
            Object dataObj = AdFieldReader.from(AdFieldReader.from(AdFieldReader.from(AdFieldReader.from(AdFieldReader.from(bxInterstitialImpl).get("mXInterstitial")).get(""))
                    .get("adProdTemplate")).get("")).get("");
            if (dataObj != null && !StringUtils.isEmptyForReport(dataObj.toString())) {
                isNotEmpty = true;
                String htmlJson = dataObj.toString();

                LogUtils.e("print", "" + htmlJson, true);

                json.setUnion_data(htmlJson);
                json.setReportDataIsExist(true);
            }
            if (!isNotEmpty) {
                LogUtils.e("bd interstitial report parse fail----------------------------------!!!!!!!!!!!!!!!!!!! 请通知开发者处理", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        fillCommonFields(unionAppId, unionPlacementId, appId, posId, adType, json);

        return json;
    }

    public ABReportData buildRewardReport(Object aXRewardVideo, String unionAppId, String unionPlacementId, String appId, String posId, int adType) {
        ABReportData json = new ABReportData();
        try {
            boolean isNotEmpty = false;
            Object dataObj = AdFieldReader.from(AdFieldReader.from(AdFieldReader.from(AdFieldReader.from(AdFieldReader.from(aXRewardVideo).get("")).get("")).get("adProdTemplate"))
                    .get("")).get("");
            if (dataObj != null && !StringUtils.isEmptyForReport(dataObj.toString())) {
                isNotEmpty = true;
                // Reward data is parsed, one array member's first element is kept, and only
                // ad_html is removed; html stays in the report, unlike the native builders.
                JsonObject jsonObject = new JsonParser().parse(dataObj.toString()).getAsJsonObject().get("").getAsJsonArray().get(0).getAsJsonObject();
                jsonObject.remove("ad_html");

                LogUtils.e("print", "" + jsonObject.toString(), true);

                json.setUnion_data(jsonObject.toString());
                json.setReportDataIsExist(true);
            }
            if (!isNotEmpty) {
                LogUtils.e("bd reward report parse fail----------------------------------!!!!!!!!!!!!!!!!!!! 请通知开发者处理", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        fillCommonFields(unionAppId, unionPlacementId, appId, posId, adType, json);

        return json;
    }

    public ABReportData buildRewardReportFromAdapter(Object aXRewardVideo, String unionAppId, String unionPlacementId, String appId, String posId, int adType) {
        // The argument must be a BaiduFullScreenVideoAd, since the cast sits outside any try and
        // other types throw ClassCastException to the caller; the wrapped full-screen video ad is
        // then handed to buildRewardReport.
        return buildRewardReport(((BaiduFullScreenVideoAd) aXRewardVideo).getFullScreenVideoAd(),
                unionAppId, unionPlacementId,
                appId,
                posId,
                adType);
    }

}
