/*
 * Reads the whole stream into memory and first decodes it for bounds only. It then decodes again
 * with a power-of-two sample size, so the bitmap is shrunk but never smaller than the target view.
 */
package com.xyz.newad.hudong.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 按控件尺寸缩小采样后解码图片
 */
final class BitmapDecoder {

    BitmapDecoder(Context context) {
    }

    final Bitmap decodeStream(InputStream inputStream, RequestParams params) throws IOException {
        // The bytes are kept because the stream can be read only once and two decodes are needed.
        byte[] data = readAll(inputStream);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // If the bounds pass fails, outWidth and outHeight stay -1 and sampleSize returns 1; the
        // second decode then returns null.
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, params.viewSize);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /** 2 的幂，采样后宽高都不小于控件 */
    private static int sampleSize(int width, int height, ImageSize viewSize) {
        int sample = 1;
        if (viewSize == null || viewSize.width <= 0 || viewSize.height <= 0) {
            return sample;
        }
        // Example: a 4000x3000 image for a 900x600 view. At sample 2 it is 2000x1500 and fits, and
        // at 4 it is 1000x750 and still fits. At 8 it would be 500x375, which is too small, so the
        // sample stays 4.
        while (width / (sample * 2) >= viewSize.width && height / (sample * 2) >= viewSize.height) {
            sample *= 2;
        }
        return sample;
    }

    static byte[] readAll(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        try {
            while ((n = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            // The input stream is closed here even after a read error, so callers cannot reuse it.
            inputStream.close();
        }
        return out.toByteArray();
    }
}
