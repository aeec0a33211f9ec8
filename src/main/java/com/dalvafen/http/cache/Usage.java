/*
 * The limits a cache applies: maximum size, duration and count, plus a per-file admission check.
 */
package com.dalvafen.http.cache;

import java.io.File;

/**
 * 缓存的容量与时长规则。
 */
public interface Usage {

    int getMaxSize();

    long getMaxDuration();

    int getMaxCount();

    /**
     * 是否接受一个新的缓存项；必要时先腾出空间。
     */
    boolean accept(File file, int type, int size);
}
