/*
 * Logging helper that writes under the "ImageLoader" tag while enabled is true.
 */
package com.xyz.newad.hudong.imageloader;

import android.util.Log;

/**
 * 打印日志的类
 *
 */
public final class ImageLog {

    private static boolean enabled = true;

    public static void warn(String message) {
        if (!enabled)
            return;
        Log.w("ImageLoader", message);
    }

    public static void error(String message) {
        if (!enabled)
            return;
        Log.e("ImageLoader", message);
    }
}
