/*
 * Builds ABReportData records for ad reporting by pulling one payload value out of an ad SDK
 * object through a chain of AdFieldReader lookups. Each build method follows the same pattern: it
 * makes a fresh record, walks a fixed chain of keys, and, if the value is non-null and not empty
 * for reporting, stores its Gson JSON in union_data and sets the exists flag; otherwise it logs.
 * Exceptions from the walk are caught, and fillCommonFields then runs, so every call returns a
 * record with the caller's ids even when extraction fails. The methods differ only in chain depth
 * and in the express-ad fallback and the reflected-field variant.
 */
package com.ab.ads.report;

import com.StringDecoder2;
import com.ab.ads.entity.ABReportData;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * 广告上报数据构建器，负责根据不同 SDK 的数据结构，解析并构建统一的 ABReportData 对象。
 */
public class AdReportDataBuilder {

    /**
     * Lazily created shared instance returned by getInstance; its two string fields are therefore
     * common to every caller.
     */
    private static AdReportDataBuilder instance;

    /**
     * Set once when the instance is created; no method here reassigns it, so every record gets the
     * same platform type from fillCommonFields.
     */
    private String platformType = StringDecoder2.decode(new byte[]{}, "");
    private String os = StringDecoder2.decode(new byte[]{}, "");

    /**
     * Creates the instance on first call and returns the same object on every later call.
     */
    public static AdReportDataBuilder getInstance() {
        if (instance == null) {
            instance = new AdReportDataBuilder();
        }
        return instance;
    }

    /**
     * 构建上报数据：逐层反射读取字段，找到数据时打印日志
     */
    public ABReportData buildFromRawData(
            Object rawData,
            String unionAppId,
            String unionPlaceId,
            String appId,
            String placeId,
            int adType) {
        // A new record per call, so results from separate builds never share state.
        ABReportData reportData = new ABReportData();

        // AdFieldReader.from returns a map, as the Map assignment in buildFromExpressAd shows, and
        // each get feeds the next from, six levels deep here; any exception along the chain lands
        // in the catch below.
        try {
            // 逐层反射读取字段
            Object dataValue = AdFieldReader.from(AdFieldReader.from(AdFieldReader.from(
                    AdFieldReader.from(AdFieldReader.from(AdFieldReader.from(rawData)
                    .get(StringDecoder2.decode(new byte[]{}, ""))).get(StringDecoder2.decode(new byte[]{}, "")))
                    .get(StringDecoder2.decode(new byte[]{}, ""))).get(StringDecoder2.decode(new byte[]{}, "")))
                    .get(StringDecoder2.decode(new byte[]{}, "")))
                    .get(StringDecoder2.decode(new byte[]{}, ""));

            // Rejects null and any value whose toString is treated as empty by isEmptyForReport,
            // so the exists flag stays false for blank payloads.
            if (dataValue != null && !StringUtils.isEmptyForReport(dataValue.toString())) {
                // Gson serializes the value itself, not its toString; a String value abc becomes
                // "abc" with quotes.
                String jsonStr = new Gson().toJson(dataValue);
                LogUtils.e(StringDecoder2.decode(new byte[]{}, ""),
                        StringDecoder2.decode(new byte[]{}, "") + jsonStr, true);
                // The same JSON that was logged is stored, so the log line and the report match.
                reportData.setUnion_data(jsonStr);
                reportData.setReportDataIsExist(true);
            } else {
                LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), false);
            }
        } catch (Exception e) {
            // Extraction failures are swallowed here so that the common fields below are still
            // filled and a record is always returned.
            e.printStackTrace();
        }

        // Runs after the try block on every path, so ids, os, platform type and ad type are
        // present even when union_data is not.
        fillCommonFields(unionAppId, unionPlaceId, appId, placeId, adType, reportData);
        return reportData;
    }

    /**
     * 构建上报数据：从 NativeUnifiedADData 逐层反射读取字段
     */
    public ABReportData buildFromUnifiedAd(
            NativeUnifiedADData unifiedAd,
            String unionAppId,
            String unionPlaceId,
            String appId,
            String placeId,
            int adType) {
        // Same flow as buildFromRawData, but it does not log the found JSON.
        ABReportData reportData = new ABReportData();

        try {
            // A four-level chain starting from the unified ad object.
            Object dataValue = AdFieldReader.from(AdFieldReader.from(AdFieldReader.from(
                    AdFieldReader.from(unifiedAd).get(StringDecoder2.decode(new byte[]{}, "")))
                    .get(StringDecoder2.decode(new byte[]{}, ""))).get(StringDecoder2.decode(new byte[]{}, "")))
                    .get(StringDecoder2.decode(new byte[]{}, ""));

            // Null or empty-for-report values leave union_data unset and the exists flag false.
            if (dataValue != null && !StringUtils.isEmptyForReport(dataValue.toString())) {
                String jsonStr = new Gson().toJson(dataValue);
                reportData.setUnion_data(jsonStr);
                reportData.setReportDataIsExist(true);
            } else {
                LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        fillCommonFields(unionAppId, unionPlaceId, appId, placeId, adType, reportData);
        return reportData;
    }

    /**
     * 构建上报数据：从 NativeExpressADView 逐层反射读取字段，失败时改从 JSON 中读取
     */
    public ABReportData buildFromExpressAd(
            NativeExpressADView expressAd,
            String unionAppId,
            String unionPlaceId,
            String appId,
            String placeId,
            int adType) {
        // Tries a five-level chain first, then a JSON-based fallback, and logs only if both yield
        // nothing.
        ABReportData reportData = new ABReportData();

        try {
            // Primary path: five nested lookups starting from the express ad view.
            Object dataValue = AdFieldReader.from(AdFieldReader.from(AdFieldReader.from(
                    AdFieldReader.from(AdFieldReader.from(expressAd).get(StringDecoder2.decode(new byte[]{}, "")))
                    .get(StringDecoder2.decode(new byte[]{}, ""))).get(StringDecoder2.decode(new byte[]{}, "")))
                    .get(StringDecoder2.decode(new byte[]{}, "")))
                    .get(StringDecoder2.decode(new byte[]{}, ""));

            // Tracks whether either path stored data, so the log below fires once for the combined
            // outcome.
            boolean found = false;
            if (dataValue != null && !StringUtils.isEmptyForReport(dataValue.toString())) {
                // Stores Gson JSON of the value, so a String value gains surrounding quotes.
                reportData.setUnion_data(new Gson().toJson(dataValue));
                reportData.setReportDataIsExist(true);
                found = true;
            } else {
                // 备用路径：将中间对象转为 JSON 后再取出数据字符串
                Map<String, Object> fallbackMap = AdFieldReader.from(AdFieldReader.from(
                        AdFieldReader.from(expressAd).get(StringDecoder2.decode(new byte[]{}, "")))
                        .get(StringDecoder2.decode(new byte[]{}, "")));
                // Re-serializing the map entry turns whatever object it holds into JSON text that
                // JsonParser can read uniformly.
                String fallbackJson = new Gson().toJson(fallbackMap.get(StringDecoder2.decode(new byte[]{}, "")));
                // Reads one member as a plain string; if the parsed JSON is not an object or the
                // member is missing, an exception follows and the catch below handles it.
                String dataStr = new JsonParser().parse(fallbackJson).getAsJsonObject()
                        .get(StringDecoder2.decode(new byte[]{}, "")).getAsString();
                // Unlike the primary path, the fallback stores the string as it is, so abc is
                // stored as abc without quotes.
                if (dataStr != null && !StringUtils.isEmptyForReport(dataStr)) {
                    reportData.setUnion_data(dataStr);
                    reportData.setReportDataIsExist(true);
                    found = true;
                }
            }
            // Reached only when neither path set found; after an exception this log is skipped.
            if (!found) {
                LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), false);
            }
        } catch (Exception e) {
            // A failure in either path ends extraction; the common fields are still filled below.
            e.printStackTrace();
        }

        fillCommonFields(unionAppId, unionPlaceId, appId, placeId, adType, reportData);
        return reportData;
    }

    /**
     * 构建上报数据：逐层反射读取字段
     */
    public ABReportData buildFromShallowData(
            Object rawObj,
            String unionAppId,
            String unionPlaceId,
            String appId,
            String placeId,
            int adType) {
        // The four-level variant for generic objects; no success log.
        ABReportData reportData = new ABReportData();

        try {
            // Four nested lookups, the same depth as buildFromUnifiedAd but typed as Object.
            Object dataValue = AdFieldReader.from(AdFieldReader.from(AdFieldReader.from(
                    AdFieldReader.from(rawObj).get(StringDecoder2.decode(new byte[]{}, "")))
                    .get(StringDecoder2.decode(new byte[]{}, ""))).get(StringDecoder2.decode(new byte[]{}, "")))
                    .get(StringDecoder2.decode(new byte[]{}, ""));

            if (dataValue != null && !StringUtils.isEmptyForReport(dataValue.toString())) {
                reportData.setUnion_data(new Gson().toJson(dataValue));
                reportData.setReportDataIsExist(true);
            } else {
                LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        fillCommonFields(unionAppId, unionPlaceId, appId, placeId, adType, reportData);
        return reportData;
    }

    /**
     * 构建上报数据：逐层反射读取字段，找到数据时打印日志
     */
    public ABReportData buildFromDeepData(
            Object mObj,
            String unionAppId,
            String unionPlaceId,
            String appId,
            String placeId,
            int adType) {
        // The deepest chain, seven lookups, and it logs the JSON it finds.
        ABReportData reportData = new ABReportData();

        try {
            // Seven nested lookups; a structure one level shallower fails here and no data is
            // stored.
            Object dataValue = AdFieldReader.from(AdFieldReader.from(AdFieldReader.from(
                    AdFieldReader.from(AdFieldReader.from(AdFieldReader.from(
                    AdFieldReader.from(mObj)
                    .get(StringDecoder2.decode(new byte[]{}, ""))).get(StringDecoder2.decode(new byte[]{}, "")))
                    .get(StringDecoder2.decode(new byte[]{}, ""))).get(StringDecoder2.decode(new byte[]{}, "")))
                    .get(StringDecoder2.decode(new byte[]{}, ""))).get(StringDecoder2.decode(new byte[]{}, "")))
                    .get(StringDecoder2.decode(new byte[]{}, ""));

            // Same emptiness rule as the other builders: null or empty-for-report means no data.
            if (dataValue != null && !StringUtils.isEmptyForReport(dataValue.toString())) {
                String jsonStr = new Gson().toJson(dataValue);
                LogUtils.e(StringDecoder2.decode(new byte[]{}, ""),
                        StringDecoder2.decode(new byte[]{}, "") + jsonStr, true);
                reportData.setUnion_data(jsonStr);
                reportData.setReportDataIsExist(true);
            } else {
                LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        fillCommonFields(unionAppId, unionPlaceId, appId, placeId, adType, reportData);
        return reportData;
    }

    /**
     * 构建上报数据：逐层反射读取字段
     */
    public ABReportData buildFromMidData(
            Object mObj,
            String unionAppId,
            String unionPlaceId,
            String appId,
            String placeId,
            int adType) {
        // A six-level chain without the success log that buildFromRawData writes.
        ABReportData reportData = new ABReportData();

        try {
            // Six nested lookups starting from the given object.
            Object dataValue = AdFieldReader.from(AdFieldReader.from(AdFieldReader.from(
                    AdFieldReader.from(AdFieldReader.from(AdFieldReader.from(mObj)
                    .get(StringDecoder2.decode(new byte[]{}, ""))).get(StringDecoder2.decode(new byte[]{}, "")))
                    .get(StringDecoder2.decode(new byte[]{}, ""))).get(StringDecoder2.decode(new byte[]{}, "")))
                    .get(StringDecoder2.decode(new byte[]{}, "")))
                    .get(StringDecoder2.decode(new byte[]{}, ""));

            if (dataValue != null && !StringUtils.isEmptyForReport(dataValue.toString())) {
                reportData.setUnion_data(new Gson().toJson(dataValue));
                reportData.setReportDataIsExist(true);
            } else {
                LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        fillCommonFields(unionAppId, unionPlaceId, appId, placeId, adType, reportData);
        return reportData;
    }

    /**
     * 构建上报数据：逐层反射读取字段
     */
    public ABReportData buildFromAltData(
            Object rawObj,
            String unionAppId,
            String unionPlaceId,
            String appId,
            String placeId,
            int adType) {
        // A five-level chain for generic objects; no success log.
        ABReportData reportData = new ABReportData();

        try {
            // Five nested lookups, the same depth as the primary path of buildFromExpressAd.
            Object dataValue = AdFieldReader.from(AdFieldReader.from(AdFieldReader.from(
                    AdFieldReader.from(AdFieldReader.from(rawObj).get(StringDecoder2.decode(new byte[]{}, "")))
                    .get(StringDecoder2.decode(new byte[]{}, ""))).get(StringDecoder2.decode(new byte[]{}, "")))
                    .get(StringDecoder2.decode(new byte[]{}, "")))
                    .get(StringDecoder2.decode(new byte[]{}, ""));

            if (dataValue != null && !StringUtils.isEmptyForReport(dataValue.toString())) {
                reportData.setUnion_data(new Gson().toJson(dataValue));
                reportData.setReportDataIsExist(true);
            } else {
                LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        fillCommonFields(unionAppId, unionPlaceId, appId, placeId, adType, reportData);
        return reportData;
    }

    /**
     * 构建上报数据：通过父类中声明的字段逐层反射读取
     */
    public ABReportData buildFromReflectedField(
            Object rawObj,
            String unionAppId,
            String unionPlaceId,
            String appId,
            String placeId,
            int adType) {
        // Mixes one map lookup with direct field reflection across specific class levels before
        // the final lookup.
        ABReportData reportData = new ABReportData();

        try {
            // The first hop uses AdFieldReader; the following hops read declared fields directly.
            Object holder = AdFieldReader.from(rawObj).get(StringDecoder2.decode(new byte[]{}, ""));
            // getDeclaredField sees only fields declared in that exact class, so the field must
            // sit in the holder's direct superclass; otherwise NoSuchFieldException is caught
            // below.
            Field holderField = holder.getClass().getSuperclass().getDeclaredField(StringDecoder2.decode(new byte[]{}, ""));
            // Needed to read a field that is not accessible from this class.
            holderField.setAccessible(true);
            Object inner = holderField.get(holder);

            // Here the field must be declared on the runtime class of inner itself, not on a
            // parent.
            Field innerField = inner.getClass().getDeclaredField(StringDecoder2.decode(new byte[]{}, ""));
            innerField.setAccessible(true);
            Object target = innerField.get(inner);

            // Two levels up: the field must be declared on the grandparent class of target's
            // runtime type.
            Field targetField = target.getClass().getSuperclass().getSuperclass()
                    .getDeclaredField(StringDecoder2.decode(new byte[]{}, ""));
            targetField.setAccessible(true);

            // The field's value goes back through AdFieldReader for one final keyed lookup.
            Object dataValue = AdFieldReader.from(targetField.get(target))
                    .get(StringDecoder2.decode(new byte[]{}, ""));
            if (dataValue != null && !StringUtils.isEmptyForReport(dataValue.toString())) {
                reportData.setUnion_data(new Gson().toJson(dataValue));
                reportData.setReportDataIsExist(true);
            } else {
                LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        fillCommonFields(unionAppId, unionPlaceId, appId, placeId, adType, reportData);
        return reportData;
    }

    /**
     * 构建上报数据：逐层反射读取字段
     */
    public ABReportData buildFromNestedData(
            Object rawObj,
            String unionAppId,
            String unionPlaceId,
            String appId,
            String placeId,
            int adType) {
        // A six-level chain, the same depth as buildFromMidData and buildFromRawData; no success
        // log.
        ABReportData reportData = new ABReportData();

        try {
            // Six nested lookups starting from the given object.
            Object dataValue = AdFieldReader.from(AdFieldReader.from(AdFieldReader.from(
                    AdFieldReader.from(AdFieldReader.from(AdFieldReader.from(rawObj)
                    .get(StringDecoder2.decode(new byte[]{}, ""))).get(StringDecoder2.decode(new byte[]{}, "")))
                    .get(StringDecoder2.decode(new byte[]{}, ""))).get(StringDecoder2.decode(new byte[]{}, "")))
                    .get(StringDecoder2.decode(new byte[]{}, "")))
                    .get(StringDecoder2.decode(new byte[]{}, ""));

            if (dataValue != null && !StringUtils.isEmptyForReport(dataValue.toString())) {
                reportData.setUnion_data(new Gson().toJson(dataValue));
                reportData.setReportDataIsExist(true);
            } else {
                LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        fillCommonFields(unionAppId, unionPlaceId, appId, placeId, adType, reportData);
        return reportData;
    }

    /**
     * 填充 ABReportData 公共字段
     */
    private void fillCommonFields(String unionAppId, String unionPlaceId,
                                   String appId, String placeId,
                                   int adType, ABReportData reportData) {
        // Copies the caller's ids and the instance's os and platform type onto the record; it
        // overwrites and never reads the record.
        reportData.setApp_id(appId);
        reportData.setOs(os);
        reportData.setPlacement_id(placeId);
        reportData.setPlatform_type(platformType);
        // Stored as text, so an adType of 3 becomes "3".
        reportData.setAd_type(String.valueOf(adType));
        reportData.setUnion_app_id(unionAppId);
        reportData.setUnion_place_id(unionPlaceId);
    }
}
