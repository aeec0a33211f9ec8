/*
 * Full-screen video size and orientation; unlike ABAdSize, width and height are returned as floats
 * without truncation, and orientation is a plain int.
 */
package com.ab.ads.abadinterface.entity;

/**
 * 全屏视频的尺寸和方向。
 */
public class ABFullScreenInfo {
    private float width;
    private float height;
    private int orientation;

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
