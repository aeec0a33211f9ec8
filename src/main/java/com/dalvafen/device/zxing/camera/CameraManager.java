/*
 * Owns one android.hardware.Camera for scanning: openDriver opens it, picks a preview size and
 * starts preview on the surface, requestPreviewFrame passes single NV21 frames to a Handler, and
 * closeDriver stops and releases it. The framing rect comes from screen metrics and is cached,
 * then mapped into preview pixels; setFrameOffsetPoint, closeDriver and a refresh request drop the
 * caches. Camera access is synchronized, so frame requests from another thread see a consistent
 * camera and preview flag.
 */
package com.dalvafen.device.zxing.camera;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 扫码用的相机：打开、预览、取景框位置与闪光灯；识别时按需取一帧预览数据
 */
public final class CameraManager {

    private final Context mContext;
    private Camera mCamera;
    private Camera.Size mPreviewSize;
    /**
     * Lets startPreview and stopPreview be called repeatedly without effect, and makes frame
     * requests return early while stopped.
     */
    private boolean mPreviewing;
    private boolean mFlashOn;
    /**
     * 0 竖屏，1 横屏
     */
    private int mOrientation;
    /**
     * 取景框偏移，x、y 为屏幕余量的比例(0~1)，(0,0) 表示居中
     */
    private Point mFrameOffsetPoint = new Point(0, 0);
    /**
     * Set by openDriver and subtracted from the screen height before the framing rect is sized.
     */
    private int mBottomHeight;
    private Rect mFramingRect;
    private Rect mFramingRectInPreview;

    public CameraManager(Application application) {
        mContext = application;
    }

    public void setFrameOffsetPoint(Point offsetPoint) {
        if (offsetPoint != null) {
            mFrameOffsetPoint = offsetPoint;
        }
        // Both cached rects depend on the offset and are dropped so the next use recomputes them;
        // a null argument keeps the old offset but still clears them.
        mFramingRect = null;
        mFramingRectInPreview = null;
    }

    /**
     * @param bottomHeight 屏幕底部保留给按钮区的高度
     */
    public synchronized void openDriver(SurfaceHolder holder, int bottomHeight) throws IOException {
        mBottomHeight = bottomHeight;
        // An already open camera is reused, so a second openDriver only re-applies the preview
        // size, surface and preview start.
        if (mCamera == null) {
            mCamera = Camera.open();
            if (mCamera == null) {
                throw new IOException("Camera.open() failed");
            }
        }
        Camera.Parameters parameters = mCamera.getParameters();
        // A null choice leaves the camera parameters untouched.
        mPreviewSize = chooseSize(parameters.getSupportedPreviewSizes(), parameters.getPreviewSize());
        if (mPreviewSize != null) {
            parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
            mCamera.setParameters(parameters);
        }
        mCamera.setPreviewDisplay(holder);
        startPreview();
    }

    public synchronized boolean isOpen() {
        return mCamera != null;
    }

    public synchronized void closeDriver() {
        if (mCamera != null) {
            stopPreview();
            mCamera.release();
            mCamera = null;
            // The torch state belonged to the released camera, so the flag starts off for the next
            // one.
            mFlashOn = false;
        }
        mFramingRect = null;
        mFramingRectInPreview = null;
    }

    public synchronized void startPreview() {
        if (mCamera != null && !mPreviewing) {
            mCamera.startPreview();
            mPreviewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (mCamera != null && mPreviewing) {
            // Clearing the one-shot callback first keeps a pending frame request from firing after
            // preview stops.
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mPreviewing = false;
        }
    }

    /**
     * 取下一帧预览数据，以 what、宽、高发给 handler（obj 为 NV21 数据）
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (mCamera == null || !mPreviewing) {
            return;
        }
        // One-shot, so each call yields at most one frame and the decoder must request again after
        // every frame; the message carries width in arg1, height in arg2 and the bytes in obj.
        mCamera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                Camera.Size size = mPreviewSize != null ? mPreviewSize : camera.getParameters().getPreviewSize();
                if (handler != null && size != null) {
                    handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
                }
            }
        });
    }

    public void setCameraOrientation(int orientation) {
        mOrientation = orientation;
        if (mCamera != null) {
            // Orientation 0 rotates the display 90 degrees; any other value uses no rotation.
            mCamera.setDisplayOrientation(orientation == 0 ? 90 : 0);
        }
    }

    /**
     * 切换闪光灯
     *
     * @return 1 打开，0 关闭，-1 相机未打开
     */
    public synchronized int toggleFlash() {
        if (mCamera == null) {
            return -1;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        // The flag flips before the parameters are applied; the returned 1 or 0 reports the new
        // state.
        mFlashOn = !mFlashOn;
        parameters.setFlashMode(mFlashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        mCamera.setParameters(parameters);
        return mFlashOn ? 1 : 0;
    }

    /**
     * 取景框在屏幕上的位置：边长为屏幕短边的 2/3，按偏移比例放在可用区域中
     *
     * @param refresh 重新计算
     */
    public synchronized Rect getFramingRect(boolean refresh) {
        if (mFramingRect == null || refresh) {
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            int height = Math.max(0, metrics.heightPixels - mBottomHeight);
            // Example: a 1080x1920 screen with bottomHeight 240 gives a 1080x1680 area and size
            // 720, and with offset (0,0) the rect (180,480,900,1200).
            int size = Math.min(width, height) * 2 / 3;
            int left = (width - size) / 2 + (width - size) * mFrameOffsetPoint.x / 2;
            int top = (height - size) / 2 - (height - size) * mFrameOffsetPoint.y / 4;
            mFramingRect = new Rect(left, Math.max(0, top), left + size, Math.max(0, top) + size);
            mFramingRectInPreview = null;
        }
        return mFramingRect;
    }

    /**
     * 取景框在预览图像中的位置（预览为横向图像，竖屏时宽高对调）
     */
    public synchronized Rect getFramingRectInPreview() {
        if (mFramingRectInPreview == null) {
            Rect frame = getFramingRect(false);
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            // Without a preview size or screen metrics a copy of the screen rect is returned and
            // nothing is cached, so a later call tries the mapping again.
            if (mPreviewSize == null || metrics.widthPixels == 0 || metrics.heightPixels == 0) {
                return new Rect(frame);
            }
            Rect rect = new Rect();
            if (mOrientation == 0) {
                // Portrait: the preview is landscape, so screen y maps to preview x and screen x
                // to preview y; with a 1920x1080 preview on a 1080x1920 screen, (180,480,900,1200)
                // becomes (480,180,1200,900).
                rect.left = frame.top * mPreviewSize.width / metrics.heightPixels;
                rect.right = frame.bottom * mPreviewSize.width / metrics.heightPixels;
                rect.top = frame.left * mPreviewSize.height / metrics.widthPixels;
                rect.bottom = frame.right * mPreviewSize.height / metrics.widthPixels;
            } else {
                rect.left = frame.left * mPreviewSize.width / metrics.widthPixels;
                rect.right = frame.right * mPreviewSize.width / metrics.widthPixels;
                rect.top = frame.top * mPreviewSize.height / metrics.heightPixels;
                rect.bottom = frame.bottom * mPreviewSize.height / metrics.heightPixels;
            }
            mFramingRectInPreview = rect;
        }
        return mFramingRectInPreview;
    }

    public Camera.Size getPreviewSize() {
        return mPreviewSize;
    }

    private static Camera.Size chooseSize(List<Camera.Size> sizes, Camera.Size current) {
        if (sizes == null || sizes.isEmpty()) {
            return current;
        }
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            // Keeps the largest-area size whose width is at most 1920; from 2560x1440, 1920x1080
            // and 1280x720 it picks 1920x1080.
            if (size.width <= 1920 && (best == null || size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        return best != null ? best : current;
    }
}
