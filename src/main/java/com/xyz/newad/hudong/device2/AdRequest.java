/*
 * An immutable bundle of the ids describing one ad request. Its only behaviour is copying them
 * into a macro map, which NewAdBean.request then passes to AdBean.fillMacros.
 */
package com.xyz.newad.hudong.device2;

/**
 * 一次广告请求的事件与广告位信息，用于填充请求参数中的宏
 */
public final class AdRequest {
    final String eventId;
    final String eventCode;
    final String adxId;
    final String adPositionId;
    final String platformAppId;
    final String platformSpaceId;
    final String adType;
    final String spaceId;
    final String extra;
    final String buyerAppId;

    public AdRequest(String eventId, String eventCode, String adxId, String adPositionId,
                     String platformAppId, String platformSpaceId, String adType, String spaceId,
                     String extra, String buyerAppId) {
        this.eventId = eventId;
        this.eventCode = eventCode;
        this.adxId = adxId;
        this.adPositionId = adPositionId;
        this.platformAppId = platformAppId;
        this.platformSpaceId = platformSpaceId;
        this.adType = adType;
        this.spaceId = spaceId;
        this.extra = extra;
        this.buyerAppId = buyerAppId;
    }

    /** 宏名（不含两侧下划线）到取值 */
    public final void putMacros(java.util.Map<String, String> values) {
        // Entries with the same names already in the map are overwritten. Null fields are put as
        // null values, and how they end up in the text is left to fillMacros.
        values.put("EVENTID", eventId);
        values.put("EVENTCODE", eventCode);
        values.put("ADXID", adxId);
        values.put("ADPOSITIONID", adPositionId);
        values.put("PLATFORMAPPID", platformAppId);
        values.put("PLATFORMPACEID", platformSpaceId);
        values.put("ADTYPE", adType);
        values.put("SPACEID", spaceId);
        values.put("EXTRA", extra);
        values.put("BUYERAPPID", buyerAppId);
        // APPID and BUYERAPPID both carry buyerAppId, so templates using either name get the same
        // value.
        values.put("APPID", buyerAppId);
    }
}
