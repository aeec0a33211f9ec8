/*
 * Worker thread that takes http(s) requests from the network queue and looks each key up in the
 * disk cache. It reports the result to the result handler as 272 for success or 273 for failure.
 * ResultHandler turns a failure into a download by moving the request to diskQueue. GIF hits keep
 * the raw stream on the request, and other hits are decoded here.
 */
package com.xyz.newad.hudong.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.xyz.newad.hudong.imageloader.cache.disk.DiskCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.BlockingQueue;

/**
 * 读取磁盘缓存的线程。
 */
public final class DiskCacheDispatcher extends LoadDispatcher {

    private DiskCache diskCache;

    private BitmapDecoder decoder;

    public DiskCacheDispatcher(Context context, Handler handler, BlockingQueue queue, DiskCache cache) {
        super(context, queue, handler, 272, 273);
        diskCache = cache;
        decoder = new BitmapDecoder(context);
    }

    @Override
    protected final void processRequest(ImageRequest request) {

        String key = request.getKey();
        InputStream inputStream = null;
        if (diskCache != null) {
            inputStream = diskCache.get(key);
            // GIFs are not decoded here. The open stream goes onto the request, and deliver builds
            // a GifDrawable from it.
            if (request.getUrl().endsWith(".gif")) {
                if (inputStream != null)
                    request.setInputStream(inputStream);
                else {
                    sendFailure(request);
                    return;
                }
            } else {
                Bitmap bitmap = null;
                if (inputStream != null) {
                    try {
                        bitmap = decoder.decodeStream(inputStream, toRequestParams(request));
                    } catch (IOException e) {
                        e.printStackTrace();
                        ImageLog.warn("cache dispatcher :" + request.getUrl() + " decodeByStream failed , something wrong happened in disklrucache . ");
                    }
                    request.setBitmap(bitmap);
                }
                // Covers both a cache miss and a decode that threw or returned null.
                if (bitmap == null) {
                    sendFailure(request);
                    return;
                }
            }
        }
        // A null stream reaches this line only when diskCache is null, so every request then fails
        // over to the network.
        if (inputStream != null)
            sendSuccess(request);
        else
            sendFailure(request);
    }
}
