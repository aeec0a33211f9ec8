/*
 * Describes one locally cached cloud video: where the media is stored, how much has been cached,
 * its cache state, duration and playlist details. cacheStat is a plain int, and CacheState maps
 * its names to the numbers 0, 1 and 2 through getState.
 */
package com.dalvafen.http.pojo.cloud.database;

/**
 * 云录像的本地缓存记录。
 */
public class CloudVideoInfo {

    /**
     * _id is a boxed Long, so it is null until assigned, unlike the primitives cacheSize,
     * cacheStat and duration, which start at 0.
     */
    private Long _id;
    private String mediaCachePath;
    private long cacheSize;
    /**
     * Holds the number from CacheState.getState(). Nothing here maps the int back to an enum
     * constant, so any int is accepted.
     */
    private int cacheStat;
    private int duration;
    private Integer m3u8ListCount;
    private String completeTs;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getMediaCachePath() {
        return mediaCachePath;
    }

    public void setMediaCachePath(String mediaCachePath) {
        this.mediaCachePath = mediaCachePath;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }

    public int getCacheStat() {
        return cacheStat;
    }

    public void setCacheStat(int cacheStat) {
        this.cacheStat = cacheStat;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public Integer getM3u8ListCount() {
        return m3u8ListCount;
    }

    public void setM3u8ListCount(Integer m3u8ListCount) {
        this.m3u8ListCount = m3u8ListCount;
    }

    public String getCompleteTs() {
        return completeTs;
    }

    public void setCompleteTs(String completeTs) {
        this.completeTs = completeTs;
    }

    /**
     * 缓存状态：NONE 未缓存，AVAILABLE 部分可播，DONE 已完整缓存。
     */
    public enum CacheState {
        /**
         * The numbers are given explicitly, so reordering the constants leaves getState values
         * unchanged. Renumbering them would no longer match cacheStat values already stored.
         */
        NONE(0), AVAILABLE(1), DONE(2);

        private final int state;

        CacheState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }
}
