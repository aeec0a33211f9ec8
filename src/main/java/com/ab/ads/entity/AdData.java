/*
 * Mutable holder for one ad request's state: identifiers, the report entity, event counts,
 * frequency result, history, device info, platform and extra text. It has no logic of its own.
 * Each getter hands back the stored reference itself, so a caller that changes a returned map or
 * list changes this object. Several alias methods read or write the same two fields.
 */
package com.ab.ads.entity;

import com.ab.ads.abadinterface.enums.AdPlatform;

import java.util.List;
import java.util.Map;

public class AdData {

    private String slotId;
    private String placementId;
    private String requestId;
    private AdReportEntity adSource;
    /**
     * Starts as null like the other reference fields; nothing here creates an empty map.
     */
    private Map<String, List<Integer>> eventCounts;

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public AdReportEntity getAdSource() {
        return adSource;
    }

    public void setAdSource(AdReportEntity adSource) {
        this.adSource = adSource;
    }

    public Map<String, List<Integer>> getEventCounts() {
        return eventCounts;
    }

    public void setEventCounts(Map<String, List<Integer>> eventCounts) {
        this.eventCounts = eventCounts;
    }

    /**
     * Defaults to false until setCached(true) is called.
     */
    private boolean cached;

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    private ABAdFrequencyResult frequencyResult;

    public ABAdFrequencyResult getFrequencyResult() {
        return frequencyResult;
    }

    public void setFrequencyResult(ABAdFrequencyResult frequencyResult) {
        this.frequencyResult = frequencyResult;
    }

    /**
     * A list of integer-to-integer maps, stored and returned as given without copying.
     */
    private List<Map<Integer, Integer>> history;

    public List<Map<Integer, Integer>> getHistory() {
        return history;
    }

    public void setHistory(List<Map<Integer, Integer>> history) {
        this.history = history;
    }

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    private AdRequestInfo deviceInfo;

    public AdRequestInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(AdRequestInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    private AdPlatform platform;

    public AdPlatform getPlatform() {
        return platform;
    }

    public void setPlatform(AdPlatform platform) {
        this.platform = platform;
    }

    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /** 同 {@link #getDeviceInfo()} */
    public AdRequestInfo getBaseInfo() {
        return deviceInfo;
    }

    /** 同 {@link #getDeviceInfo()} */
    public AdRequestInfo getBaseData() {
        return deviceInfo;
    }

    /** 同 {@link #setAdSource(AdReportEntity)} */
    public void setReportEntity(AdReportEntity adSource) {
        // All three aliases delegate to setAdSource, so any change to that setter applies to each
        // of them.
        setAdSource(adSource);
    }

    /** 同 {@link #setAdSource(AdReportEntity)} */
    public void addReportEntity(AdReportEntity adSource) {
        // Despite the add prefix, this replaces adSource like the other setters, and an earlier
        // entity is not kept.
        setAdSource(adSource);
    }

    /** 同 {@link #setAdSource(AdReportEntity)} */
    public void setAdReport(AdReportEntity adSource) {
        setAdSource(adSource);
    }
}
