/*
 * Configures and creates an ImageLoader. The memory cache gets one eighth of the maximum heap;
 * disk caching and LIFO queueing are on.
 */
package com.xyz.newad.hudong.imageloader;

import android.content.Context;
import android.util.LruCache;

/**
 * ImageLoader 的成员赋值者
 *
 */
public final class ImageLoaderBuilder {

    private Context context;

    private boolean diskCacheEnabled = true;

    private int queueType = QueueMode.LIFO;

    public ImageLoaderBuilder(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }
        this.context = context.getApplicationContext();
    }

    public final ImageLoader build() {
        final Context context = this.context;
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // E.g. a 256 MB heap gives a 32 MB cache, measured in bitmap bytes by
        // BitmapLruCache.sizeOf.
        int cacheSize = maxMemory / 8;
        LruCache memoryCache = new BitmapLruCache(this, cacheSize);
        // Passes 0 for the error and loading resource ids, which the loader treats as no
        // placeholder.
        return new ImageLoader(context, memoryCache, 0, 0, diskCacheEnabled, queueType, (byte) 0);
    }
}
