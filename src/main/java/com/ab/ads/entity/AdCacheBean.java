/*
 * Holds one cached ad with plain accessors. The constructor fills every field except adData, which
 * stays null until setAdData is called.
 */
package com.ab.ads.entity;

/**
 * 缓存的广告: 请求 id、广告 json、原始回包、请求标记、是否已使用和过期时间。
 */
public class AdCacheBean {
    /**
     * An int here, unlike the string request ids that AdData carries.
     */
    private int requestId;
    private String adJson;
    private String rawResponse;
    /**
     * Any object the caller attaches; this class does not read it.
     */
    private Object tag;
    /**
     * A plain flag; this class does not check it against expireTime.
     */
    private boolean used;
    /**
     * Stored as given; no unit or clock is applied here, and nothing compares it to the current
     * time.
     */
    private long expireTime;
    private AdData adData;

    public AdCacheBean(int requestId, String adJson, String rawResponse, Object tag, boolean used, long expireTime) {
        this.requestId = requestId;
        this.adJson = adJson;
        this.rawResponse = rawResponse;
        this.tag = tag;
        this.used = used;
        this.expireTime = expireTime;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public String getAdJson() {
        return adJson;
    }

    public void setAdJson(String adJson) {
        this.adJson = adJson;
    }

    public String getRawResponse() {
        return rawResponse;
    }

    public void setRawResponse(String rawResponse) {
        this.rawResponse = rawResponse;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public AdData getAdData() {
        return adData;
    }

    public void setAdData(AdData adData) {
        this.adData = adData;
    }
}
