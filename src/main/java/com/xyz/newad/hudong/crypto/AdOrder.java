/*
 * Converts an ad order between a JSON string and a value object. parse copies each known key into
 * a field when the key is present, and toJson writes all nine fields back out. Both methods
 * delegate the nested contentInfo to ContentInfo. Both return null instead of throwing when input
 * is empty or any exception occurs, and they print the stack trace. After parse returns, only
 * lastUpdateTime can change, through its setter.
 */
package com.xyz.newad.hudong.crypto;

import org.json.JSONObject;

import com.xyz.newad.hudong.config.AdConfig;

public final class AdOrder {

    private String adId;
    private String orderId;
    private String packageName;
    private String landingPageUrl;
    private String deeplinkUrl;
    private ContentInfo contentInfo;
    private long expiredTime;
    private int optimizBility;
    private long lastUpdateTime;

    public static AdOrder parse(String json) {
        // Input that AdBean.isEmpty rejects gives null before any JSON parsing happens.
        if(AdBean.isEmpty(json)) return null;
        try {
            AdOrder adOrder = new AdOrder();
            JSONObject obj = new JSONObject(json);

            // A field is set only when its key exists, so an absent key leaves the Java default:
            // null for strings and 0 for the longs.
            if (obj.has("orderId")) {
                adOrder.orderId = obj.optString("orderId");
            }

            if (obj.has("adId")) {
                adOrder.adId = obj.optString("adId");
            }

            if (obj.has("landingPageUrl")) {
                adOrder.landingPageUrl = obj.optString("landingPageUrl");
            }

            if (obj.has("deeplinkUrl")) {
                adOrder.deeplinkUrl = obj.optString("deeplinkUrl");
            }

            if (obj.has("packageName")) {
                adOrder.packageName = obj.optString("packageName");
            }

            // A missing key gives -1 through AdConfig.defaultOptimizBility. A key that is present
            // but not numeric gives optInt's default of 0 instead.
            if (obj.has("optimizBility")) {
                adOrder.optimizBility = obj.optInt("optimizBility");
            } else {
                adOrder.optimizBility = AdConfig.defaultOptimizBility;
            }

            if (obj.has("expiredTime")) {
                adOrder.expiredTime = obj.optLong("expiredTime");
            }

            if (obj.has("lastUpdateTime")) {
                adOrder.lastUpdateTime = obj.optLong("lastUpdateTime");
            }

            if (obj.has("contentInfo")) {
                // optString turns a nested object into its JSON text, and ContentInfo.parse then
                // reads that text.
                adOrder.contentInfo = ContentInfo.parse(obj.optString("contentInfo"));
            }

            return adOrder;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String toJson(AdOrder adOrder) {
        if(adOrder == null) return null;
        try {
            JSONObject obj = new JSONObject();
            // JSONObject.put with a null value removes the key, so unset string fields are left
            // out of the output and parse leaves them null again.
            obj.put("orderId", adOrder.orderId);
            obj.put("adId", adOrder.adId);
            obj.put("landingPageUrl", adOrder.landingPageUrl);
            obj.put("deeplinkUrl", adOrder.deeplinkUrl);
            obj.put("packageName", adOrder.packageName);
            obj.put("expiredTime", adOrder.expiredTime);
            obj.put("optimizBility", adOrder.optimizBility);
            obj.put("lastUpdateTime", adOrder.lastUpdateTime);
            // If ContentInfo.toJson gives text that cannot be parsed, the exception is caught and
            // the whole order serializes to null.
            obj.put("contentInfo", new JSONObject(ContentInfo.toJson(adOrder.contentInfo)));
            return obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * This is the only mutator; every other field is fixed once parse has built the object.
     */
    public final void setLastUpdateTime(long lut) {
        lastUpdateTime = lut;
    }

    public final String getOrderId() {
        return orderId;
    }

    public final String getAdId() {
        return adId;
    }

    public final long getExpiredTime() {
        return expiredTime;
    }

    public final String getLandingPageUrl() {
        return landingPageUrl;
    }

    public final String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public final int getOptimizBility() {
        return optimizBility;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final ContentInfo getContentInfo() {
        return contentInfo;
    }

}
