/*
 * Runs the scan loop between the main thread and a private decode thread. restartPreviewAndDecode
 * starts preview and asks the camera for one frame, delivered to the decode handler as MSG_DECODE.
 * decode runs ZXing on the frame and posts success or failure back to this main-thread handler. A
 * failure requests the next frame while mRunning is set, and a success stops the loop.
 * quitSynchronously stops preview and ends the decode thread.
 */
package com.dalvafen.device.zxing.android;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.dalvafen.device.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫码界面的消息处理：在识别线程中用 ZXing 识别预览帧，识别成功后在主线程回调
 * CaptureActivity.handleDecode；消息 3 重新开始预览与识别。
 */
public final class CaptureHandler extends Handler {

    static final int MSG_DECODE = 1;
    static final int MSG_DECODE_SUCCEEDED = 2;
    static final int MSG_RESTART_PREVIEW = 3;
    static final int MSG_DECODE_FAILED = 4;

    private final CaptureActivity mActivity;
    private final CameraManager mCameraManager;
    private final MultiFormatReader mReader = new MultiFormatReader();
    private final HandlerThread mDecodeThread;
    private final Handler mDecodeHandler;
    private boolean mRunning;

    public CaptureHandler(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats,
                          Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        mActivity = activity;
        mCameraManager = cameraManager;

        // Hints are built once and kept by the reader for every frame. Formats and character set
        // are added only when given, and the result point callback only when the activity
        // implements ResultPointCallback.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        if (activity instanceof ResultPointCallback) {
            hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, activity);
        }
        mReader.setHints(hints);

        mDecodeThread = new HandlerThread("zxing-decode");
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Frames must arrive with the bytes in obj and the width and height in arg1 and
                // arg2.
                if (msg.what == MSG_DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        // Preview starts and a frame is requested during construction, so the camera must be ready
        // to preview when this handler is created.
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_DECODE_SUCCEEDED:
                // mRunning stays false until MSG_RESTART_PREVIEW, so no more frames are requested
                // after a hit.
                mRunning = false;
                mActivity.handleDecode((Result) msg.obj, null, 1.0f, true);
                break;
            case MSG_DECODE_FAILED:
                if (mRunning) {
                    mCameraManager.requestPreviewFrame(mDecodeHandler, MSG_DECODE);
                }
                break;
            case MSG_RESTART_PREVIEW:
                restartPreviewAndDecode();
                break;
            default:
                break;
        }
    }

    private void restartPreviewAndDecode() {
        mRunning = true;
        mCameraManager.startPreview();
        mCameraManager.requestPreviewFrame(mDecodeHandler, MSG_DECODE);
        mActivity.drawViewfinder();
    }

    /**
     * 识别一帧 NV21 预览数据（只取亮度）
     */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        // The luminance plane is the first width * height bytes, so a 640x480 frame needs at least
        // 307200 bytes. Shorter data skips decoding and is reported as a failure.
        if (data != null && width > 0 && height > 0 && data.length >= width * height) {
            try {
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                        0, 0, width, height, false);
                result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException | IllegalArgumentException ignored) {
            } finally {
                // reset clears the reader's per-decode state whether or not a code was found.
                mReader.reset();
            }
        }
        Message message = obtainMessage(result != null ? MSG_DECODE_SUCCEEDED : MSG_DECODE_FAILED, result);
        message.sendToTarget();
    }

    public void quitSynchronously() {
        mRunning = false;
        mCameraManager.stopPreview();
        mDecodeThread.quit();
        try {
            // The wait for the decode thread is capped at 500 ms. After it, pending results and
            // restarts are removed, so none reaches the activity after quitting.
            mDecodeThread.join(500L);
        } catch (InterruptedException ignored) {
        }
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
        removeMessages(MSG_RESTART_PREVIEW);
    }

    /**
     * 预览帧生成的缩略图（未使用时为 null）
     */
    Bitmap getBarcodeBitmap() {
        return null;
    }
}
