/*
 * Ad size stored as floats but read as ints.
 */
package com.ab.ads.abadinterface.entity;

/**
 * 广告尺寸。
 */
public class ABAdSize {
    private float width;
    private float height;

    public ABAdSize() {
    }

    public ABAdSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The cast drops the fraction, so a width of 320.9 reads as 320; getHeight does the same.
     */
    public int getWidth() {
        return (int) width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public int getHeight() {
        return (int) height;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}
