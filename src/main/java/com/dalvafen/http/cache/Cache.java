/*
 * A single-method contract for writing a Source's data into the cache.
 */
package com.dalvafen.http.cache;

/**
 * 缓存的写入方：把 Source 的内容存到它的文件里。返回 0 表示成功，其他值为失败原因。
 */
public interface Cache {

    int put(Source source);
}
