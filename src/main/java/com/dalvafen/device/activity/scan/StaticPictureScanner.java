/*
 * Decodes a QR code or barcode from a whole still picture on its own thread and reports to one
 * listener. The caller must call setBitmap and setCallbackListener before start(), because run()
 * reads both fields once and quietly does nothing if either is null. The preview callback always
 * fires before decoding starts. The result callback fires afterwards unless the thread was
 * interrupted. The static decode can also be called directly on any thread.
 */
package com.dalvafen.device.activity.scan;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * 识别一张图片（相册选择）中的二维码/条形码，在后台线程中进行，结果（识别不到时为 null）回调给监听
 */
public class StaticPictureScanner extends Thread {

    public interface OnResultCallbackListener {
        void onResultCallback(Result result);

        /**
         * @param preview 识别用的图片
         * @param crop    裁剪后的区域（未裁剪时与 preview 相同）
         */
        void onPreviewCallback(Bitmap preview, Bitmap crop);
    }

    private Bitmap mBitmap;
    private OnResultCallbackListener mListener;

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public void setCallbackListener(OnResultCallbackListener listener) {
        mListener = listener;
    }

    @Override
    public void run() {
        // Both fields are copied to locals once, so later setter calls cannot change the bitmap or
        // the listener partway through a run.
        Bitmap bitmap = mBitmap;
        OnResultCallbackListener listener = mListener;
        if (bitmap == null || listener == null) {
            return;
        }
        // No cropping happens here, so the same bitmap is passed as both preview and crop.
        listener.onPreviewCallback(bitmap, bitmap);
        Result result = decode(bitmap);
        // The decode itself is not interrupted. An interrupt only stops a late result from
        // reaching a caller that has already moved on.
        if (!isInterrupted()) {
            listener.onResultCallback(result);
        }
    }

    /**
     * 识别不到时返回 null
     */
    public static Result decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel; getPixels uses stride = width, so row r starts at index r *
        // width.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER has MultiFormatReader spend more time searching all enabled formats, which
        // suits a single still image better than a live preview.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (NotFoundException e) {
            // Any other exception from the reader is not caught here and ends the thread.
            return null;
        }
    }
}
