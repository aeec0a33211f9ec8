package com.tencent.scanlib.camera;

import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Stand-in for the QBar SDK's scan camera (not served), on the platform camera: open, preview,
 * one-shot frames, zoom, focus on touch and torch.
 */
public class ScanCamera {

    public interface OpenCallback {
        void onOpened();
    }

    public interface FrameCallback {
        void onFrame(byte[] nv21, int width, int height);
    }

    private Camera camera;
    private boolean previewing;
    private boolean flash;
    private int viewWidth;

    public boolean isOpened() {
        return camera != null;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void open(OpenCallback callback) {
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                camera = null;
            }
        }
        if (camera != null && callback != null) {
            callback.onOpened();
        }
    }

    public void startPreview(SurfaceHolder holder) {
        if (camera == null || previewing) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException ignored) {
        }
        camera.setDisplayOrientation(90);
        camera.startPreview();
        previewing = true;
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    public void release() {
        stopPreview();
        if (camera != null) {
            camera.release();
            camera = null;
        }
        flash = false;
    }

    public void takeOneShot(final FrameCallback callback) {
        if (camera == null || !previewing) {
            return;
        }
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                Camera.Size size = cam.getParameters().getPreviewSize();
                if (callback != null && data != null && size != null) {
                    callback.onFrame(data, size.width, size.height);
                }
            }
        });
    }

    public void handleTouch(MotionEvent event) {
        if (camera != null && previewing && event.getAction() == MotionEvent.ACTION_UP) {
            try {
                camera.autoFocus(null);
            } catch (RuntimeException ignored) {
            }
        }
    }

    public void zoom(boolean in) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (!parameters.isZoomSupported()) {
            return;
        }
        int zoom = parameters.getZoom() + (in ? 1 : -1);
        parameters.setZoom(Math.max(0, Math.min(parameters.getMaxZoom(), zoom)));
        camera.setParameters(parameters);
    }

    /**
     * Sets the zoom to a ratio (1 = no zoom) of the largest zoom.
     */
    public void setZoomRatio(float ratio) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            parameters.setZoom(Math.max(0, Math.min(parameters.getMaxZoom(),
                    (int) ((ratio - 1f) * parameters.getMaxZoom()))));
            camera.setParameters(parameters);
        }
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    /**
     * View pixels per preview pixel (the preview is turned to portrait, so its height spans the
     * view width).
     */
    public float getPreviewScale() {
        if (camera == null || viewWidth <= 0) {
            return 1f;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        return size == null || size.height == 0 ? 1f : (float) viewWidth / size.height;
    }

    public boolean isFlash() {
        return flash;
    }

    public void setFlash(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        flash = on;
    }
}
