/*
 * A worker that turns a queued local image request into either a decoded bitmap or a raw GIF
 * stream. It reports the outcome through the base class's sendSuccess or sendFailure. Every path
 * ends in exactly one of the two.
 */
package com.xyz.newad.hudong.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.BlockingQueue;

/**
 * 读取本地图片（文件、content、资源）的线程。
 */
final class LocalDispatcher extends LoadDispatcher {

    private final Context context;

    private final BitmapDecoder decoder;

    LocalDispatcher(Context context, Handler handler, BlockingQueue queue) {
        super(context, queue, handler, 276, 277);
        this.context = context;
        decoder = new BitmapDecoder(context);
    }

    @Override
    protected final void processRequest(ImageRequest request) {
        Uri uri = request.getUri();
        try {
            // A URI without a scheme is opened as a plain file path. Any URI with a scheme goes
            // through the content resolver.
            InputStream inputStream = uri.getScheme() == null
                    ? new FileInputStream(uri.getPath())
                    : context.getContentResolver().openInputStream(uri);
            if (inputStream == null) {
                sendFailure(request);
                return;
            }
            // GIFs are handed on as an open, undecoded stream, so the receiver owns it and must
            // close it. The check looks only at the URL suffix.
            if (request.getUrl().endsWith(".gif")) {
                request.setInputStream(inputStream);
                sendSuccess(request);
                return;
            }
            Bitmap bitmap = decoder.decodeStream(inputStream, toRequestParams(request));
            request.setBitmap(bitmap);
            if (bitmap != null) {
                sendSuccess(request);
            } else {
                sendFailure(request);
            }
        } catch (IOException | RuntimeException e) {
            ImageLog.warn("local dispatcher :" + request.getUrl() + " " + e);
            sendFailure(request);
        }
    }
}
