/*
 * Database row for a channel thumbnail. Its lens parameters are not columns but
 * LocalDeviceFishParam rows loaded on demand. getFishParams queries them with the session from
 * __setDaoSession and caches the list until resetFishParams clears it.
 */
package com.dalvafen.http.pojo.device.database;

import com.dalvafen.http.database.gen.DaoSession;
import java.util.List;

/**
 * 通道缩略图记录。
 */
public class LocalThumbsMapInfo {

    private Long _id;
    private String key;
    private int channel;
    private String path;
    private long time;
    /**
     * The accessors are getIsPanoramaPreload and setIsPanoramaPreload, unlike ThumbInfo's
     * isPanoramaPreload(), so conversions between the two must map the names explicitly.
     */
    private boolean isPanoramaPreload;
    private int sourceWidth;
    private int sourceHeight;
    private transient List<LocalDeviceFishParam> fishParams;
    private transient DaoSession daoSession;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean getIsPanoramaPreload() {
        return isPanoramaPreload;
    }

    public void setIsPanoramaPreload(boolean isPanoramaPreload) {
        this.isPanoramaPreload = isPanoramaPreload;
    }

    public int getSourceWidth() {
        return sourceWidth;
    }

    public void setSourceWidth(int sourceWidth) {
        this.sourceWidth = sourceWidth;
    }

    public int getSourceHeight() {
        return sourceHeight;
    }

    public void setSourceHeight(int sourceHeight) {
        this.sourceHeight = sourceHeight;
    }

    /**
     * 关联查询，首次调用时从数据库读取，之后返回同一列表。
     */
    public List<LocalDeviceFishParam> getFishParams() {
        if (fishParams == null && daoSession != null) {
            // Filters by key only, so params for every channel and _index under this key come back
            // together. A null key is passed as the text "null" by String.valueOf.
            fishParams = daoSession.getLocalDeviceFishParamDao().queryRaw("where KEY = ?", String.valueOf(key));
        }
        return fishParams;
    }

    /**
     * Drops only the cached list. The next getFishParams call re-queries if a session is set.
     */
    public synchronized void resetFishParams() {
        fishParams = null;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
