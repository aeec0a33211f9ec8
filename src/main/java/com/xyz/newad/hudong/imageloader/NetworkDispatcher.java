/*
 * A worker that downloads an image over HTTP with 15-second timeouts and stores the bytes in the
 * disk cache under the request key. It then either passes GIF bytes on as a stream or decodes a
 * sampled bitmap. Every path ends in exactly one sendSuccess or sendFailure, and the connection is
 * disconnected in all cases.
 */
package com.xyz.newad.hudong.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.xyz.newad.hudong.imageloader.cache.disk.DiskCache;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BlockingQueue;

/**
 * 下载网络图片的线程；下载的数据写入磁盘缓存再解码。
 */
final class NetworkDispatcher extends LoadDispatcher {

    private final DiskCache diskCache;

    private final BitmapDecoder decoder;

    NetworkDispatcher(Context context, Handler handler, BlockingQueue queue, DiskCache cache) {
        super(context, queue, handler, 275, 274);
        diskCache = cache;
        decoder = new BitmapDecoder(context);
    }

    @Override
    protected final void processRequest(ImageRequest request) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200 counts as failure, including redirects that
            // HttpURLConnection does not follow.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                sendFailure(request);
                return;
            }
            byte[] data = BitmapDecoder.readAll(connection.getInputStream());
            if (diskCache != null) {
                // The cache write happens before decoding, so the bytes are stored even if
                // decoding fails later. A write error fails the whole request.
                diskCache.put(request.getKey(), data);
            }
            if (request.getUrl().endsWith(".gif")) {
                // The full download is already in memory, so this stream still works after the
                // connection is disconnected.
                request.setInputStream(new ByteArrayInputStream(data));
                sendSuccess(request);
                return;
            }
            InputStream inputStream = new ByteArrayInputStream(data);
            Bitmap bitmap = decoder.decodeStream(inputStream, toRequestParams(request));
            request.setBitmap(bitmap);
            if (bitmap != null) {
                sendSuccess(request);
            } else {
                sendFailure(request);
            }
        } catch (IOException | RuntimeException e) {
            ImageLog.warn("network dispatcher :" + request.getUrl() + " " + e);
            sendFailure(request);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
