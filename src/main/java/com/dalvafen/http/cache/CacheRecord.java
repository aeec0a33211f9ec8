/*
 * A plain mutable record filled through its constructors or setters; nothing here computes expiry.
 */
package com.dalvafen.http.cache;

/**
 * 缓存记录：recordKey 为缓存文件路径，refreshTime 与 timeout 决定何时过期（毫秒）。
 */
public class CacheRecord {

    /**
     * Stays 0 until set_id assigns it.
     */
    private int _id;
    private int type;
    private long refreshTime;
    private String recordKey;
    private long timeout;

    public CacheRecord() {
    }

    /**
     * Leaves type and timeout at 0; use the four-argument constructor when they matter.
     */
    public CacheRecord(long refreshTime, String recordKey) {
        this.refreshTime = refreshTime;
        this.recordKey = recordKey;
    }

    public CacheRecord(long refreshTime, String recordKey, int type, long timeout) {
        this.refreshTime = refreshTime;
        this.recordKey = recordKey;
        this.type = type;
        this.timeout = timeout;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public String getRecordKey() {
        return recordKey;
    }

    public void setRecordKey(String recordKey) {
        this.recordKey = recordKey;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }
}
