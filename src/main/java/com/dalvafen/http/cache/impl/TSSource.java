/*
 * Base for sources that download an HLS playlist into one file. HttpFileCache.put recognises
 * TSSource and calls load, which subclasses implement. This class forwards onDone and onFail to
 * the optional TSSourceEventListener. mTargetDuration is volatile so readers on other threads see
 * the value load writes.
 */
package com.dalvafen.http.cache.impl;

import com.dalvafen.http.cache.Source;

import java.io.File;

/**
 * HLS 录像源：读取 m3u8 列表，把 TS 分片依次下载到同一个缓存文件。
 * 每写完一个分片回调 onNextSource，全部写完回调 onDone。
 */
public abstract class TSSource implements Source {

    public interface TSSourceEventListener {
        void onNextSource(HttpFileCache.HttpFileSource source);

        void onDone();

        void onFail(int code);
    }

    protected final HttpFileCache mCache;
    protected final File mFile;
    protected final String mUrl;
    protected TSSourceEventListener mEventListener;
    protected volatile float mTargetDuration;

    protected TSSource(HttpFileCache cache, File file, String url) {
        mCache = cache;
        mFile = file;
        mUrl = url;
    }

    public void setEventListener(TSSourceEventListener listener) {
        mEventListener = listener;
    }

    /**
     * 列表里的 #EXT-X-TARGETDURATION（秒）。
     */
    public float getTargetDuration() {
        return mTargetDuration;
    }

    /**
     * Cancels the whole HttpFileCache passed to the constructor; because its flag never resets,
     * that cache refuses all work afterwards.
     */
    public void cancel() {
        mCache.cancel();
    }

    /**
     * 由 HttpFileCache.put 调用，在调用线程上完成下载，返回结果码。
     */
    protected abstract int load(HttpFileCache cache);

    @Override
    public File open() {
        return mFile;
    }

    /**
     * 下载前只有播放列表在手，以它的长度作为大小（分片大小要下载后才知道）；
     * LocalCacheManager 只接受大于 0 的大小。
     */
    @Override
    public long length() {
        return mUrl.length();
    }

    @Override
    public void onDone() {
        // With no listener set, completion and failure are dropped silently.
        if (mEventListener != null) {
            mEventListener.onDone();
        }
    }

    @Override
    public void onFail(int code) {
        if (mEventListener != null) {
            mEventListener.onFail(code);
        }
    }
}
