/*
 * Serializable record for one channel thumbnail, identified by key plus channel, with an image
 * path, a long time value and size fields. It carries the same data as LocalThumbsMapInfo, with
 * two differences. Here fishParams is an ordinary list set by the caller, not one loaded from the
 * database on first read. It also adds width and height beside the source sizes.
 */
package com.dalvafen.http.pojo.device;

import java.io.Serializable;
import java.util.List;

/**
 * 通道缩略图。
 */
public class ThumbInfo implements Serializable {

    private String key;
    private int channel;
    private String path;
    private long time;
    /**
     * width and height are stored independently of sourceWidth and sourceHeight. Nothing here
     * keeps them in proportion or guards against 0.
     */
    private int width;
    private int height;
    private int sourceWidth;
    private int sourceHeight;
    private boolean panoramaPreload;
    private List<FishParam> fishParams;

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

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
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
     * This boolean getter uses the is-prefix, whereas LocalThumbsMapInfo exposes
     * getIsPanoramaPreload. Copying between the two classes therefore has to map the names by
     * hand.
     */
    public boolean isPanoramaPreload() {
        return panoramaPreload;
    }

    public void setPanoramaPreload(boolean panoramaPreload) {
        this.panoramaPreload = panoramaPreload;
    }

    public List<FishParam> getFishParams() {
        return fishParams;
    }

    public void setFishParams(List<FishParam> fishParams) {
        this.fishParams = fishParams;
    }
}
