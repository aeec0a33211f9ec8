/*
 * Runs on the looper thread and acts on each request by message code: it delivers and caches,
 * retries through the download queue, or shows the error image.
 */
package com.xyz.newad.hudong.imageloader;

import android.os.Handler;
import android.os.Message;

/**
 * 处理结果投递的handler
 */
final class ResultHandler extends Handler {

    private ImageLoader loader;

    ResultHandler(ImageLoader loader) {
        // The no-argument Handler binds to the looper of the thread that creates the ImageLoader.
        super();
        this.loader = loader;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void handleMessage(Message msg) {
        ImageRequest request = (ImageRequest) msg.obj;
        switch (msg.what) {
            case 272:
            case 276:
                // The bitmap is cached only when it was actually shown and is not a GIF, so
                // cancelled or empty results stay out of memory.
                if (request.deliver() && request.getBitmap() != null) {
                    loader.memoryCache.put(request.getKey(), request.getBitmap());
                }
                break;
            // 273 is the disk-cache miss. Moving the request to diskQueue hands it to the
            // NetworkDispatcher.
            case 273:
                // 失败交给network
                loader.diskQueue.add(request);
                break;
            case 274:
            case 277:
                // 只改变图片view
                request.showErrorPlaceholder();
                break;
            case 275:
                if (request.deliver() && request.getBitmap() != null) {
                    loader.memoryCache.put(request.getKey(), request.getBitmap());
                }
                break;
        }
    }
}
