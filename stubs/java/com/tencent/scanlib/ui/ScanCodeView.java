package com.tencent.scanlib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.scanlib.camera.CameraPreview;
import com.tencent.scanlib.camera.ScanCamera;
import com.tencent.scanlib.decoder.DecodeManager;
import com.tencent.scanlib.kit.QBarSdkCallback;

/**
 * Stand-in for the QBar SDK's scan view (not served): a camera preview whose frames go to the
 * DecodeManager of the current session; the result goes to the callback set with setScanCallBack.
 */
public class ScanCodeView extends FrameLayout {

    protected ScanCamera scanCamera;
    protected long curSession;
    protected QBarSdkCallback callBack;
    private CameraPreview cameraPreview;

    public ScanCodeView(Context context) {
        super(context);
    }

    public ScanCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScanCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the preview; runs from onCreate, once the subclass has set its fields.
     */
    protected void init() {
        if (scanCamera != null) {
            return;
        }
        scanCamera = new ScanCamera();
        cameraPreview = new CameraPreview(getContext(), scanCamera);
        addView(cameraPreview, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setScanCallBack(QBarSdkCallback callBack) {
        this.callBack = callBack;
    }

    public void onCreate() {
        init();
    }

    public void onResume() {
    }

    public void onPause() {
        DecodeManager.getInstance().stop(curSession);
        curSession = 0;
        scanCamera.stopPreview();
    }

    public void onStop() {
    }

    public void onDestroy() {
        scanCamera.release();
    }

    protected void openCamera(ScanCamera.OpenCallback callback) {
        scanCamera.open(callback);
    }

    protected void startPreview(CameraPreview.PreviewCallback callback) {
        scanCamera.setViewWidth(getWidth());
        cameraPreview.startPreview(callback);
    }

    /**
     * Hands the next preview frame to the decoder, for the session current when the frame comes.
     */
    protected void takeOneShot(final long frameId) {
        scanCamera.takeOneShot(new ScanCamera.FrameCallback() {
            @Override
            public void onFrame(byte[] nv21, int width, int height) {
                DecodeManager.getInstance().decode(curSession, nv21, width, height, frameId);
            }
        });
    }

    protected void changeCurrentCameraZoom(float ratio) {
        scanCamera.setZoomRatio(ratio);
    }

    public boolean isFlash() {
        return scanCamera.isFlash();
    }

    public void openOrCloseFlash() {
        scanCamera.setFlash(!scanCamera.isFlash());
    }
}
