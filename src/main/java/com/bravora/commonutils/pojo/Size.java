/*
 * Mutable width and height pair in pixels; the constructor sets both and the setters change
 * either, with no range check, so zero or negative values are kept.
 */
package com.bravora.commonutils.pojo;

/**
 * 宽高尺寸（像素）
 */
public class Size {

    private int width;
    private int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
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
}
