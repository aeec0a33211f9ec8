/*
 * Contract for storing a download's per-thread records, keyed by URL; SqliteThreadDao backs it
 * with SQLite.
 */
package com.bravonor.adsdk.download;

import com.bravonor.adsdk.bean.ThreadInfo;

import java.util.List;

//下载记录表
public interface ThreadDao {
    //插入线程信息
    public void insertThread(ThreadInfo threadInfo);
    //删除线程信息
    public void deleteThreads(String url);

    public void updateProgress(String url, int thread_id, long finished, int downing);

    public List<ThreadInfo> getThreads(String url);
}
