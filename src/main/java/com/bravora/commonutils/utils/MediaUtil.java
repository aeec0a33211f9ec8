/*
 * Reads a video's duration from its metadata and loads drawable resources scaled to a given
 * height.
 */
package com.bravora.commonutils.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

/**
 * 媒体文件与图片工具
 */
public class MediaUtil {

    /**
     * 视频时长（毫秒），读取失败为 0
     */
    public static long getVideoTrackDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration key holds a decimal millisecond string; a missing key gives 0, and a
            // bad path or an unparsable number is caught as a RuntimeException.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // release runs on every path, and its own failure is swallowed so it cannot
                // replace the result.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 按指定高度（像素）等比缩放的图片资源
     */
    public static Bitmap getBitmapResource(Context context, int resId, int height) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null || bitmap.getHeight() == 0 || height <= 0) {
            // A resource that fails to decode, a zero height or a non-positive target returns the
            // decoded bitmap unscaled, possibly null.
            return bitmap;
        }
        // Keeps the aspect ratio: 200x100 at height 50 gives 200*50/100 = 100 wide; max(1, …)
        // stops a very narrow image from rounding to 0, which createScaledBitmap rejects.
        int width = Math.max(1, bitmap.getWidth() * height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
