/*
 * Describes one item to cache: where it is written, how large it is expected to be, and how its
 * outcome is reported.
 */
package com.dalvafen.http.cache;

import java.io.File;

/**
 * 一个要缓存的数据源：目标文件、预计大小，以及写入完成或失败的通知。
 */
public interface Source {

    /**
     * 缓存写入的目标文件。
     */
    File open();

    /**
     * 预计大小（字节），未知时为 0。
     */
    long length();

    void onDone();

    void onFail(int code);
}
