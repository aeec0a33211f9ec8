/*
 * Builds ABReportData records for ad reporting by pulling a raw payload out of an ad object
 * through reflection and adding app, placement and ad type identifiers. Every public report method
 * takes the same path: AdFieldReader reads a field, whose name is decoded at runtime, from the ad;
 * a declared no-argument method on that field's value is invoked; its string form is parsed as
 * JSON with Gson; and the re-serialized JSON is stored as union data with the exists flag set. Any
 * exception on that path is printed and swallowed, and fillCommonFields then runs anyway, so a
 * record is returned in every case. platformType and osType are decoded once per instance and
 * shared by every record that instance builds.
 */
package com.ab.ads.report;

import com.StringDecoder;
import com.ab.ads.entity.ABReportData;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;

/**
 * 封装了上传的数据
 */
public class AdReportBuilder {

    /**
     * Lazily created shared instance handed out by getInstance; the constructor is public, so
     * callers can still build separate instances with their own decoded labels.
     */
    private static AdReportBuilder instance;

    /**
     * Platform label written into every record by fillCommonFields; assigned only in the
     * constructor.
     */
    private String platformType;
    /**
     * Operating system label written into every record by fillCommonFields; assigned only in the
     * constructor.
     */
    private String osType;

    /**
     * Creates the instance on the first call and returns that same object on later calls, because
     * the null check fails once it is assigned.
     */
    public static AdReportBuilder getInstance() {
        if (instance == null)
            instance = new AdReportBuilder();
        return instance;
    }

    /**
     * Decodes both labels a single time here, so building a record never repeats the decoding.
     */
    public AdReportBuilder() {
        platformType = StringDecoder.decode(new byte[] {}, "");
        osType = StringDecoder.decode(new byte[] {}, "");
    }

    /**
     * Accepts any object as the ad. The returned record always carries the common identifiers, and
     * it carries union data only when the field lookup, the method call and the JSON parse all
     * succeed and the payload is not empty.
     */
    public ABReportData reportFromObject(Object object, String unionAppId, String unionPlaceId, String csjAppId, String csjPlaceId, int adType) {
        ABReportData reportData = new ABReportData();
        try {
            // Read an internal field of the ad object and call its data getter via reflection
            Object cachedField = AdFieldReader.from(object).get(StringDecoder.decode(new byte[] {}, ""));
            // A null value means the ad has no usable field, so the payload step is skipped
            // without logging and union data stays unset.
            if (cachedField != null) {
                // getDeclaredMethod searches only the runtime class of the field value, not its
                // superclasses. If the method is not there, the NoSuchMethodException is handled
                // by the catch below.
                Method method = cachedField.getClass().getDeclaredMethod(StringDecoder.decode(new byte[] {}, ""));
                // Needed so that a private or package-private getter can be invoked from outside
                // its class.
                method.setAccessible(true);
                Object unionData = method.invoke(cachedField);
                // Records whether a payload was stored, so that the miss below is logged only when
                // nothing was written.
                boolean reportFromDrawFeedAd = false;
                // The null test comes first, so toString is never called on a null payload. Text
                // that isEmptyForReport rejects is treated the same as no payload.
                if (unionData != null && !StringUtils.isEmptyForReport(unionData.toString())) {
                    JsonParser parser = new JsonParser();
                    // getAsJsonObject throws IllegalStateException when the text parses to an
                    // array or a primitive, and malformed text makes parse throw. Both end in the
                    // catch, which leaves union data and the exists flag unset.
                    JsonObject jsonObj= parser.parse(unionData.toString()).getAsJsonObject();
                    // Storing Gson's serialization instead of the raw string normalizes
                    // whitespace. For example, a payload of { "a" : 1 } is stored as {"a":1}.
                    reportData.setUnion_data(jsonObj.toString());
                    // Set only together with union data, so a true flag means the union data holds
                    // parsed JSON.
                    reportData.setReportDataIsExist(true);
                    reportFromDrawFeedAd = true;
                }
                if(!reportFromDrawFeedAd){
                    // Logs a decoded message only when the field existed but gave no usable
                    // payload.
                    LogUtils.e(StringDecoder.decode(new byte[] {}, ""), false);
                }
            }
        } catch (Exception e) {
            // Swallows reflection, invocation and parsing failures so that the caller still gets a
            // record with identifiers.
            e.printStackTrace();
        }
        // Placed after the try block, so the identifiers are filled whether the payload step
        // succeeded, was skipped or threw.
        fillCommonFields(unionAppId, unionPlaceId, csjAppId, csjPlaceId, adType, reportData);
        return reportData;
    }

    /**
     * Same steps as reportFromObject for a feed ad, except that the payload is kept as a
     * JsonElement. Because of this, a JSON array or primitive is stored too, where the other
     * methods reject it.
     */
    public ABReportData reportFromFeedAd(TTFeedAd feedAd, String unionAppId, String unionPlaceId, String csjAppId, String csjPlaceId, int adType) {
        ABReportData reportData = new ABReportData();
        try {
            Object cachedField = AdFieldReader.from(feedAd).get(StringDecoder.decode(new byte[] {}, ""));
            if (cachedField != null) {
                Method method = cachedField.getClass().getDeclaredMethod(StringDecoder.decode(new byte[] {}, ""));
                method.setAccessible(true);
                Object rawData = method.invoke(cachedField);
                boolean hasReportData = false;
                if (rawData != null && !StringUtils.isEmptyForReport(rawData.toString())) {
                    // No getAsJsonObject call here, so only malformed text reaches the catch; a
                    // valid non-object value passes.
                    JsonElement json = new JsonParser().parse(rawData.toString());
                    // Logs a decoded tag and a decoded prefix joined with the parsed JSON's string
                    // form before the JSON is stored.
                    LogUtils.e(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, "") + json, true);
                    reportData.setUnion_data(json.toString());
                    reportData.setReportDataIsExist(true);
                    hasReportData = true;
                }
                // Reached with the flag false only when the payload was null or empty, since a
                // parse failure jumps to the catch instead.
                if (!hasReportData) {
                    LogUtils.e(StringDecoder.decode(new byte[] {}, ""), false);
                }
            }
        } catch (Exception e) {
            // A failure at any step leaves the record with only the common fields.
            e.printStackTrace();
        }
        // Called on every path, as in the other report methods.
        fillCommonFields(unionAppId, unionPlaceId, csjAppId, csjPlaceId, adType, reportData);
        return reportData;
    }

    /**
     * Native express variant. It follows the same steps as reportFromObject, requires a JSON
     * object and does not log the payload when it succeeds.
     */
    public ABReportData reportFromNativeExpressAd(TTNativeExpressAd nativeExpressAd, String unionAppId, String unionPlaceId, String csjAppId, String csjPlaceId, int adType) {
        ABReportData reportData = new ABReportData();
        try {
            Object cachedField = AdFieldReader.from(nativeExpressAd).get(StringDecoder.decode(new byte[] {}, ""));
            if (cachedField != null) {
                Method method = cachedField.getClass().getDeclaredMethod(StringDecoder.decode(new byte[] {}, ""));
                method.setAccessible(true);
                Object rawData = method.invoke(cachedField);
                boolean reportFromNativeExpressAd = false;
                if (rawData != null && !StringUtils.isEmptyForReport(rawData.toString())) {
                    JsonParser parser = new JsonParser();
                    // A payload that is valid JSON but not an object throws here and ends in the
                    // catch.
                    JsonObject jsonObj= parser.parse(rawData.toString()).getAsJsonObject();
                    reportData.setUnion_data(jsonObj.toString());
                    reportData.setReportDataIsExist(true);
                    reportFromNativeExpressAd = true;
                }
                if(!reportFromNativeExpressAd){
                    LogUtils.e(StringDecoder.decode(new byte[] {}, ""), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Identifiers are filled even when the reflective read threw.
        fillCommonFields(unionAppId, unionPlaceId, csjAppId, csjPlaceId, adType, reportData);
        return reportData;
    }

    /**
     * Accepts any object despite the parameter name. It requires the payload to be a JSON object
     * and logs the parsed JSON before storing it.
     */
    public ABReportData reportFromJsonObject(Object banner, String unionAppId, String unionPlaceId, String csjAppId, String csjPlaceId, int adType) {
        ABReportData reportData = new ABReportData();
        try {
            Object cachedField = AdFieldReader.from(banner).get(StringDecoder.decode(new byte[] {}, ""));
            if (cachedField != null) {
                Method method = cachedField.getClass().getDeclaredMethod(StringDecoder.decode(new byte[] {}, ""));
                method.setAccessible(true);
                Object rawData = method.invoke(cachedField);
                boolean reportFromJsonObject = false;
                if (rawData != null && !StringUtils.isEmptyForReport(rawData.toString())) {
                    // Fails into the catch for arrays, primitives or malformed text.
                    JsonObject json = new JsonParser().parse(rawData.toString()).getAsJsonObject();
                    LogUtils.e(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, "") + json, true);
                    reportData.setUnion_data(json.toString());
                    reportData.setReportDataIsExist(true);
                    reportFromJsonObject = true;
                }
                if(!reportFromJsonObject){
                    LogUtils.e(StringDecoder.decode(new byte[] {}, ""), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the payload step, whatever that step's outcome was.
        fillCommonFields(unionAppId, unionPlaceId, csjAppId, csjPlaceId, adType, reportData);
        return reportData;
    }

    /**
     * Copies the caller's identifiers and the instance's labels into the record. These setters
     * differ from the ones used for the payload, so nothing written earlier is overwritten.
     */
    private void fillCommonFields(String unionAppId, String unionPlaceId, String csjAppId,
                                  String csjPlaceId, int adType, ABReportData reportData) {
        // The csj identifiers go to the plain app and placement fields, and the union identifiers
        // go to the union fields below.
        reportData.setApp_id(csjAppId);
        reportData.setOs(osType);
        reportData.setPlacement_id(csjPlaceId);
        reportData.setPlatform_type(platformType);
        // The ad type is stored as its decimal string; for example, 3 becomes "3".
        reportData.setAd_type(String.valueOf(adType));
        reportData.setUnion_app_id(unionAppId);
        reportData.setUnion_place_id(unionPlaceId);
    }

    /**
     * Same body as reportFromJsonObject: any object in, payload required to be a JSON object,
     * parsed JSON logged before it is stored.
     */
    public ABReportData reportFromJsonObjectAlt(Object object, String unionAppId, String unionPlaceId, String csjAppId, String csjPlaceId, int adType) {
        ABReportData reportData = new ABReportData();
        try {
            Object cachedField = AdFieldReader.from(object).get(StringDecoder.decode(new byte[] {}, ""));
            if (cachedField != null) {
                Method method = cachedField.getClass().getDeclaredMethod(StringDecoder.decode(new byte[] {}, ""));
                method.setAccessible(true);
                Object rawData = method.invoke(cachedField);
                boolean reportFromJsonObject = false;
                if (rawData != null && !StringUtils.isEmptyForReport(rawData.toString())) {
                    // Non-object or malformed JSON throws and is handled by the catch.
                    JsonObject json = new JsonParser().parse(rawData.toString()).getAsJsonObject();
                    LogUtils.e(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, "") + json, true);
                    reportData.setUnion_data(json.toString());
                    reportData.setReportDataIsExist(true);
                    reportFromJsonObject = true;
                }
                if(!reportFromJsonObject){
                    LogUtils.e(StringDecoder.decode(new byte[] {}, ""), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Identifiers are filled on every path.
        fillCommonFields(unionAppId, unionPlaceId, csjAppId, csjPlaceId, adType, reportData);
        return reportData;
    }

    /**
     * Same body as reportFromJsonObject, including the object-only parse and the logging of the
     * parsed JSON.
     */
    public ABReportData reportFromJsonObjectBackup(Object object, String unionAppId, String unionPlaceId, String csjAppId, String csjPlaceId, int adType) {
        ABReportData reportData = new ABReportData();
        try {
            Object cachedField = AdFieldReader.from(object).get(StringDecoder.decode(new byte[] {}, ""));
            if (cachedField != null) {
                Method method = cachedField.getClass().getDeclaredMethod(StringDecoder.decode(new byte[] {}, ""));
                method.setAccessible(true);
                Object rawData = method.invoke(cachedField);
                boolean reportFromJsonObject = false;
                if (rawData != null && !StringUtils.isEmptyForReport(rawData.toString())) {
                    // Non-object or malformed JSON throws and is handled by the catch.
                    JsonObject json = new JsonParser().parse(rawData.toString()).getAsJsonObject();
                    LogUtils.e(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, "") + json, true);
                    reportData.setUnion_data(json.toString());
                    reportData.setReportDataIsExist(true);
                    reportFromJsonObject = true;
                }
                if(!reportFromJsonObject){
                    LogUtils.e(StringDecoder.decode(new byte[] {}, ""), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Identifiers are filled on every path.
        fillCommonFields(unionAppId, unionPlaceId, csjAppId, csjPlaceId, adType, reportData);
        return reportData;
    }

    /**
     * Same body as reportFromJsonObject, including the object-only parse and the logging of the
     * parsed JSON.
     */
    public ABReportData reportFromJsonObjectSecondary(Object object, String unionAppId, String unionPlaceId, String csjAppId, String csjPlaceId, int adType) {
        ABReportData reportData = new ABReportData();
        try {
            Object cachedField = AdFieldReader.from(object).get(StringDecoder.decode(new byte[] {}, ""));
            if (cachedField != null) {
                Method method = cachedField.getClass().getDeclaredMethod(StringDecoder.decode(new byte[] {}, ""));
                method.setAccessible(true);
                Object rawData = method.invoke(cachedField);
                boolean reportFromJsonObject = false;
                if (rawData != null && !StringUtils.isEmptyForReport(rawData.toString())) {
                    // Non-object or malformed JSON throws and is handled by the catch.
                    JsonObject json = new JsonParser().parse(rawData.toString()).getAsJsonObject();
                    LogUtils.e(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, "") + json, true);
                    reportData.setUnion_data(json.toString());
                    reportData.setReportDataIsExist(true);
                    reportFromJsonObject = true;
                }
                if(!reportFromJsonObject){
                    LogUtils.e(StringDecoder.decode(new byte[] {}, ""), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Identifiers are filled on every path.
        fillCommonFields(unionAppId, unionPlaceId, csjAppId, csjPlaceId, adType, reportData);
        return reportData;
    }

    /**
     * Same body as reportFromJsonObject, including the object-only parse and the logging of the
     * parsed JSON.
     */
    public ABReportData reportFromJsonObjectTertiary(Object object, String unionAppId, String unionPlaceId, String csjAppId, String csjPlaceId, int adType) {
        ABReportData reportData = new ABReportData();
        try {
            Object cachedField = AdFieldReader.from(object).get(StringDecoder.decode(new byte[] {}, ""));
            if (cachedField != null) {
                Method method = cachedField.getClass().getDeclaredMethod(StringDecoder.decode(new byte[] {}, ""));
                method.setAccessible(true);
                Object rawData = method.invoke(cachedField);
                boolean reportFromJsonObject = false;
                if (rawData != null && !StringUtils.isEmptyForReport(rawData.toString())) {
                    // Non-object or malformed JSON throws and is handled by the catch.
                    JsonObject json = new JsonParser().parse(rawData.toString()).getAsJsonObject();
                    LogUtils.e(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, "") + json, true);
                    reportData.setUnion_data(json.toString());
                    reportData.setReportDataIsExist(true);
                    reportFromJsonObject = true;
                }
                if(!reportFromJsonObject){
                    LogUtils.e(StringDecoder.decode(new byte[] {}, ""), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Identifiers are filled on every path.
        fillCommonFields(unionAppId, unionPlaceId, csjAppId, csjPlaceId, adType, reportData);
        return reportData;
    }

    /**
     * Draw feed variant. It takes a typed ad, requires the payload to be a JSON object, and logs
     * the parsed JSON before storing it.
     */
    public ABReportData reportFromDrawFeedAd(TTDrawFeedAd drawFeedAd, String unionAppId, String unionPlaceId, String csjAppId, String csjPlaceId, int adType) {
        ABReportData reportData = new ABReportData();
        try {
            Object cachedField = AdFieldReader.from(drawFeedAd).get(StringDecoder.decode(new byte[] {}, ""));
            if (cachedField != null) {
                Method method = cachedField.getClass().getDeclaredMethod(StringDecoder.decode(new byte[] {}, ""));
                method.setAccessible(true);
                Object rawData = method.invoke(cachedField);
                boolean reportFromDrawFeedAd = false;
                if (rawData != null && !StringUtils.isEmptyForReport(rawData.toString())) {
                    // Arrays, primitives or malformed text fall into the catch, which leaves union
                    // data unset.
                    JsonObject json = new JsonParser().parse(rawData.toString()).getAsJsonObject();
                    LogUtils.e(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, "") + json, true);
                    reportData.setUnion_data(json.toString());
                    reportData.setReportDataIsExist(true);
                    reportFromDrawFeedAd = true;
                }
                if(!reportFromDrawFeedAd){
                    LogUtils.e(StringDecoder.decode(new byte[] {}, ""), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Identifiers are filled whatever the payload step did.
        fillCommonFields(unionAppId, unionPlaceId, csjAppId, csjPlaceId, adType, reportData);
        return reportData;
    }

    /**
     * Same body as reportFromJsonObject, including the object-only parse and the logging of the
     * parsed JSON.
     */
    public ABReportData reportFromJsonObjectQuaternary(Object object, String unionAppId, String unionPlaceId, String csjAppId, String csjPlaceId, int adType) {
        ABReportData reportData = new ABReportData();
        try {
            Object cachedField = AdFieldReader.from(object).get(StringDecoder.decode(new byte[] {}, ""));
            if (cachedField != null) {
                Method method = cachedField.getClass().getDeclaredMethod(StringDecoder.decode(new byte[] {}, ""));
                method.setAccessible(true);
                Object rawData = method.invoke(cachedField);
                boolean reportFromJsonObject = false;
                if (rawData != null && !StringUtils.isEmptyForReport(rawData.toString())) {
                    // Non-object or malformed JSON throws and is handled by the catch.
                    JsonObject json = new JsonParser().parse(rawData.toString()).getAsJsonObject();
                    LogUtils.e(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, "") + json, true);
                    reportData.setUnion_data(json.toString());
                    reportData.setReportDataIsExist(true);
                    reportFromJsonObject = true;
                }
                if(!reportFromJsonObject){
                    LogUtils.e(StringDecoder.decode(new byte[] {}, ""), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Identifiers are filled on every path, so the record is never returned without them.
        fillCommonFields(unionAppId, unionPlaceId, csjAppId, csjPlaceId, adType, reportData);
        return reportData;
    }
}
