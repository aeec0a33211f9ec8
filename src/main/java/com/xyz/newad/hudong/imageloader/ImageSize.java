/*
 * A mutable width and height pair in pixels; the no-argument constructor leaves both at 0.
 */
package com.xyz.newad.hudong.imageloader;

/**
 * 图片或控件的宽高（像素）
 */
public final class ImageSize {
    public int width;
    public int height;

    public ImageSize() {
    }

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
