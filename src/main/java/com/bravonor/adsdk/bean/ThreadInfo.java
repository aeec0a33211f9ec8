/*
 * Mutable record of one download thread's byte range and progress. It has a field for each column
 * of the thread_info table that ThreadDbHelper creates, with id beside thread_id. Every setter
 * stores its value unchecked, and nothing here ties finished to start or end.
 */
package com.bravonor.adsdk.bean;

/**
 * 下载线程记录：负责 [start, end] 字节段，已完成 finished 字节，downing 为 1 时正在下载
 */
public class ThreadInfo {
    private int id;
    private String url;
    private long start;
    private long end;
    private long finished;
    private int downing;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public long getFinished() {
        return finished;
    }

    public void setFinished(long finished) {
        this.finished = finished;
    }

    public int getDowning() {
        return downing;
    }

    public void setDowning(int downing) {
        this.downing = downing;
    }
}
