package com.tencent.scanlib.camera;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Stand-in for the QBar SDK's camera preview surface (not served): starts the scan camera's preview
 * once the surface exists.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    public interface PreviewCallback {
        void onPreviewStarted();
    }

    private final ScanCamera camera;
    private PreviewCallback pendingCallback;
    private boolean surfaceReady;

    public CameraPreview(Context context, ScanCamera camera) {
        super(context);
        this.camera = camera;
        getHolder().addCallback(this);
    }

    public void startPreview(PreviewCallback callback) {
        if (surfaceReady) {
            camera.startPreview(getHolder());
            if (callback != null) {
                callback.onPreviewStarted();
            }
        } else {
            pendingCallback = callback;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera.isOpened()) {
            PreviewCallback callback = pendingCallback;
            pendingCallback = null;
            startPreview(callback);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        camera.stopPreview();
    }
}
