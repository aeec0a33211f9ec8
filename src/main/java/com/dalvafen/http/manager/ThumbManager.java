/*
 * Caches channel thumbnails in memory under a key-plus-channel string and mirrors them to the
 * database through DataBus requests. Reads go to memory first: a miss in the synchronous getThumb
 * fires one asynchronous database read for that pair, and its results fill the cache for later
 * calls. putThumb writes memory and database together, and syncThumb pushes the whole cache back
 * in one request. Both collections are concurrent, so the callback thread and callers can use them
 * at the same time.
 */
package com.dalvafen.http.manager;

import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.DataBus;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.dalvafen.http.pojo.device.ThumbListInfo;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 通道缩略图：内存里按 key 与通道保存，同时写入本地数据库（DataBus 16/17/18）。
 * 同步的 getThumb 只查内存，未命中时从数据库读入内存，供下次使用。
 */
public class ThumbManager {

    private static volatile ThumbManager sInstance;

    /**
     * Keyed by mapKey, with one entry per key and channel; a later put replaces an earlier one.
     */
    private final Map<String, ThumbInfo> mThumbs = new ConcurrentHashMap<>();
    /**
     * Pairs already sent to the database by the synchronous getThumb. Nothing in this class
     * removes entries, so a pair whose read found nothing is not read again.
     */
    private final Set<String> mLoaded = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public interface OnThumbCallback {
        void onThumb(ThumbInfo thumbInfo);
    }

    /**
     * Double-checked locking; the volatile field makes the published instance visible to other
     * threads.
     */
    public static ThumbManager instance() {
        if (sInstance == null) {
            synchronized (ThumbManager.class) {
                if (sInstance == null) {
                    sInstance = new ThumbManager();
                }
            }
        }
        return sInstance;
    }

    public static ThumbManager getInstance() {
        return instance();
    }

    private static String mapKey(String key, int channel) {
        // For key "cam" and channel 2 this yields "cam_2".
        return key + "_" + channel;
    }

    /**
     * 内存里的缩略图；没有时返回 null，并（每个 key 与通道一次）从数据库读入。
     */
    public ThumbInfo getThumb(String key, int channel) {
        if (key == null) {
            return null;
        }
        ThumbInfo info = mThumbs.get(mapKey(key, channel));
        // add returns true only on the first miss, so repeated misses don't queue repeated reads;
        // this call still returns null.
        if (info == null && mLoaded.add(mapKey(key, channel))) {
            getThumb(key, channel, null);
        }
        return info;
    }

    /**
     * 从数据库读取（带鱼眼参数与原图尺寸），结果放入内存后回调；没有时回调 null。
     */
    public void getThumb(final String key, final int channel, final OnThumbCallback callback) {
        if (key == null) {
            if (callback != null) {
                callback.onThumb(null);
            }
            return;
        }
        DataBus.requestForResult(16, new BusCallback() {
            @Override
            public void onDataAvailable(int code, String data, IOException e) {
                ThumbInfo found = null;
                // Only code 1 with non-null data is parsed; any other code, or an IOException,
                // leads to a null callback.
                if (code == 1 && data != null) {
                    ThumbListInfo list = new Gson().fromJson(data, ThumbListInfo.class);
                    if (list != null && list.getList() != null) {
                        for (ThumbInfo info : list.getList()) {
                            // Every returned entry is cached under its own key and channel, not
                            // only the one requested.
                            mThumbs.put(mapKey(info.getKey(), info.getChannel()), info);
                            // Matches on channel only; if several entries share that channel, the
                            // last one wins.
                            if (info.getChannel() == channel) {
                                found = info;
                            }
                        }
                    }
                }
                if (callback != null) {
                    callback.onThumb(found);
                }
            }
        }, key, channel);
    }

    public void putThumb(String key, int channel, String path) {
        ThumbInfo info = new ThumbInfo();
        info.setKey(key);
        info.setChannel(channel);
        info.setPath(path);
        // Stamps the current time in milliseconds before storing.
        info.setTime(System.currentTimeMillis());
        putThumb(info);
    }

    public void putThumb(ThumbInfo info) {
        // Entries without a key or a path are dropped from both memory and the database.
        if (info == null || info.getKey() == null || info.getPath() == null) {
            return;
        }
        mThumbs.put(mapKey(info.getKey(), info.getChannel()), info);
        DataBus.request(17, info.getKey(), info.getChannel(), info.getPath(), info.getTime(),
                info.isPanoramaPreload(), info.getSourceWidth(), info.getSourceHeight());
    }

    /**
     * 把内存里的缩略图整体写回数据库。
     */
    public void syncThumb() {
        List<ThumbInfo> list = new ArrayList<>(mThumbs.values());
        if (list.isEmpty()) {
            return;
        }
        ThumbListInfo listInfo = new ThumbListInfo();
        listInfo.setList(list);
        listInfo.setCount(list.size());
        DataBus.request(18, listInfo);
    }
}
