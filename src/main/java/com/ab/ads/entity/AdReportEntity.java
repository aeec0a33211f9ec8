/*
 * Carries every field of one tracking report as a mutable bean. Ids, codes and coordinates are
 * strings, while value, detail and the reward info are kept as objects and passed through
 * unchanged. The event type is an int written by setReportType and read back through
 * getRewardType, and the reward data given to setRewardData is read through getDetail. Reporters
 * receive the whole entity together with the AdData.
 */
package com.ab.ads.entity;

import com.ab.ads.abadinterface.entity.ABRewardInfo;

/**
 * 一条埋点上报: 广告位、平台、创意、事件类型和奖励等信息。
 */
public class AdReportEntity {
    /**
     * The AB platform id is separate from placementId and from the union ids below; each one is
     * set on its own.
     */
    private String abPlatformId;
    private String adId;
    /**
     * Ad type as text, so an AdType code such as NATIVE_AD's 4 must be stored as "4".
     */
    private String adType;
    private String adUniqueTag;
    private String appId;
    private String creativeUid;
    private String extra;
    /**
     * GDT placement id, kept apart from unionPlacementId; setting one does not fill the other.
     */
    private String gdtPlacementId;
    private String placementId;
    private String platform;
    /**
     * platform, platformCode, platformId and platformType are four separate strings. The code from
     * AdPlatformType.getPlatformType is an int and must be converted before it is stored in
     * platformType.
     */
    private String platformCode;
    private String platformId;
    private String platformType;
    private String requestId;
    /**
     * Structured reward info, distinct from the raw reward data kept in detail.
     */
    private ABRewardInfo rewardInfo;
    private String slotCode;
    private String slotId;
    private String source;
    private String sourceId;
    private String unionAdId;
    private String unionAppId;
    private String unionPlacementId;
    private String uniqueId;
    /**
     * unitId, slotId and slotCode are separate fields; nothing here derives one from another.
     */
    private String unitId;
    /**
     * An untyped value passed through as given.
     */
    private Object value;
    /**
     * Zero until set, so an entity whose type was never set reads 0, a value no ReportType code
     * uses.
     */
    private int reportType;
    /**
     * Only setRewardData writes this field.
     */
    private Object detail;
    /**
     * Click position and view size kept as text, with no parsing or range check.
     */
    private String clickX;
    private String clickY;
    private String width;
    private String height;

    public String getAbPlatformId() {
        return abPlatformId;
    }

    public void setAbPlatformId(String abPlatformId) {
        this.abPlatformId = abPlatformId;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAdUniqueTag() {
        return adUniqueTag;
    }

    public void setAdUniqueTag(String adUniqueTag) {
        this.adUniqueTag = adUniqueTag;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCreativeUid() {
        return creativeUid;
    }

    public void setCreativeUid(String creativeUid) {
        this.creativeUid = creativeUid;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getGdtPlacementId() {
        return gdtPlacementId;
    }

    public void setGdtPlacementId(String gdtPlacementId) {
        this.gdtPlacementId = gdtPlacementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getPlatformType() {
        return platformType;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public ABRewardInfo getRewardInfo() {
        return rewardInfo;
    }

    public void setRewardInfo(ABRewardInfo rewardInfo) {
        this.rewardInfo = rewardInfo;
    }

    public String getSlotCode() {
        return slotCode;
    }

    public void setSlotCode(String slotCode) {
        this.slotCode = slotCode;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getUnionAdId() {
        return unionAdId;
    }

    public void setUnionAdId(String unionAdId) {
        this.unionAdId = unionAdId;
    }

    public String getUnionAppId() {
        return unionAppId;
    }

    public void setUnionAppId(String unionAppId) {
        this.unionAppId = unionAppId;
    }

    public String getUnionPlacementId() {
        return unionPlacementId;
    }

    public void setUnionPlacementId(String unionPlacementId) {
        this.unionPlacementId = unionPlacementId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Stores the reference as given, so later changes to a mutable value show through.
     */
    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * Accepts any int; pass a ReportType code, e.g. 3 for CLICK.
     */
    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    /**
     * 事件类型，即 {@link #setReportType(int)} 设置的值
     */
    public int getRewardType() {
        return reportType;
    }

    /**
     * 创意 id，即 {@link #setCreativeUid(String)} 设置的值
     */
    public String getCreativeId() {
        return getCreativeUid();
    }

    /**
     * 平台回传的奖励数据，上报时作为 detail
     */
    public void setRewardData(Object rewardData) {
        this.detail = rewardData;
    }

    /**
     * Returns whatever object setRewardData stored, or null if it was never called.
     */
    public Object getDetail() {
        return detail;
    }

    public String getClickX() {
        return clickX;
    }

    public String getClickY() {
        return clickY;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}
