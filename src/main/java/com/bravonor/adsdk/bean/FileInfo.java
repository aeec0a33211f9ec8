/*
 * Describes one download and carries its result back. download.fetch uses url to find the progress
 * record and id to name the file <id>.apk, then overwrites finished and length when the transfer
 * completes. The constructor does not set the source ad objects; they stay null until their
 * setters are called.
 */
package com.bravonor.adsdk.bean;

import com.bravonor.adsdk.PTAd.PengTaiNativeBidBean;

/**
 * 要下载的应用：id、地址、显示名、总长度、已完成长度、包名，以及来源广告（用于上报）
 */
public class FileInfo {
    /**
     * Two downloads with the same id write to the same file.
     */
    private int id;
    private String url;
    private String fileName;
    /**
     * After a completed fetch, this is the size of the file on disk, whatever value was passed in.
     */
    private long length;
    private long finished;
    private String packageName;
    private AdKjApiData.AdKjApiItemData adKjApiItemData;
    private PengTaiNativeBidBean pengTaiNativeBid;

    public FileInfo(int id, String url, String fileName, long length, long finished, String packageName) {
        this.id = id;
        this.url = url;
        this.fileName = fileName;
        this.length = length;
        this.finished = finished;
        this.packageName = packageName;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getFinished() {
        return finished;
    }

    public void setFinished(long finished) {
        this.finished = finished;
    }

    public String getPackageName() {
        return packageName;
    }

    public AdKjApiData.AdKjApiItemData getAdKjApiItemData() {
        return adKjApiItemData;
    }

    public void setAdKjApiItemData(AdKjApiData.AdKjApiItemData adKjApiItemData) {
        this.adKjApiItemData = adKjApiItemData;
    }

    public PengTaiNativeBidBean getPengTaiNativeBid() {
        return pengTaiNativeBid;
    }

    public void setPengTaiNativeBid(PengTaiNativeBidBean pengTaiNativeBid) {
        this.pengTaiNativeBid = pengTaiNativeBid;
    }
}
