/*
 * Downloads an image URL on a TaskExecutor thread into the app's pictures directory, then asks the
 * media scanner to index the file; failures are only logged.
 */
package com.ab.ads.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.bellalor.commonlib.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把落地页里长按的图片下载到应用的图片目录，并通知媒体库。
 */
public class ImageSaver {

    public static void saveImage(final String imageUrl, Context context) {
        // The background task captures only the application context, not the context the caller
        // passed in.
        final Context appContext = context.getApplicationContext();
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File dir = appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                // getExternalFilesDir returns null when external storage is unavailable, so the
                // internal files directory is used instead.
                if (dir == null) {
                    dir = appContext.getFilesDir();
                }
                // The name comes from the current time in milliseconds and always ends in .jpg,
                // whatever the image's real format.
                File file = new File(dir, "ad_" + System.currentTimeMillis() + ".jpg");
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(imageUrl).openConnection();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    }
                    // Runs after the try-with-resources block has closed the output stream, so the
                    // scanner sees the finished file.
                    MediaScannerConnection.scanFile(appContext, new String[]{file.getAbsolutePath()}, null, null);
                } catch (Exception e) {
                    LogUtils.e("ImageSaver", "save image failed: " + e, true);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
