/*
 * Memory cache of decoded bitmaps whose capacity is counted in bytes rather than in entries.
 */
package com.xyz.newad.hudong.imageloader;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 实现缓存逻辑的类，主要重载计算缓存项大小的方法。
 */
final class BitmapLruCache extends LruCache {

    private ImageLoaderBuilder builder;

    BitmapLruCache(ImageLoaderBuilder builder, int maxSize) {
        super(maxSize);
        this.builder = builder;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final int sizeOf(Object key, Object value) {
        Bitmap bitmap = (Bitmap) value;
        // Row stride times height, e.g. 400 bytes × 100 rows = 40,000, which is in the same unit
        // as the byte budget the builder passes as maxSize.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
