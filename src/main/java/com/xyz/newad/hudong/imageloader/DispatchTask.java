/*
 * Runs on the loader's single-thread executor, so queueing work stays off the caller's thread.
 */
package com.xyz.newad.hudong.imageloader;

import java.util.concurrent.BlockingQueue;

/**
 * 路线执行
 */
final class DispatchTask implements Runnable {

    private ImageRequest request;

    private ImageLoader loader;

    DispatchTask(ImageLoader loader, ImageRequest request) {
        this.loader = loader;
        this.request = request;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void run() {
        BlockingQueue targetQueue;
        String scheme= request.getUri().getScheme();
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            targetQueue = loader.localQueue;
        } else {
            targetQueue = loader.networkQueue;
        }
        targetQueue.offer(request);
    }
}
