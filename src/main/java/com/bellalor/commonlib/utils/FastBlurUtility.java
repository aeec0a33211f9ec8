/*
 * Fetches one video frame from a URL with MediaMetadataRetriever and returns null when the source
 * cannot be read.
 */
package com.bellalor.commonlib.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.HashMap;

/**
 * 取网络视频的一帧作为背景图
 */
public class FastBlurUtility {
    public static Bitmap getNetVideoBitmap(String videoUrl) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoUrl, new HashMap<String, String>());
            // This reads the video over the network and blocks the calling thread until it is
            // done.
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            LogUtils.w(e.getMessage(), false);
            return null;
        } finally {
            try {
                // Release failures are swallowed so they cannot replace the returned bitmap with
                // an exception.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
