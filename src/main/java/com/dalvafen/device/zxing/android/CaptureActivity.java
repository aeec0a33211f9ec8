/*
 * Base scanning screen that ties the camera's lifecycle to the activity's lifecycle. Each resume
 * builds a fresh CameraManager and adds a new SurfaceView beneath the overlays. Once that surface
 * exists, it opens the camera, creates a CaptureHandler for industrial and QR formats, and passes
 * the framing rectangles to subclasses and the viewfinder. Pausing stops the handler, closes the
 * driver and detaches the surface callback, so each resume starts from scratch. Subclasses supply
 * the layout, handle camera failure, and may shift the scan frame or act on decoded results.
 */
package com.dalvafen.device.zxing.android;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.zxing.camera.CameraManager;
import com.dalvafen.device.zxing.decode.DecodeFormatManager;
import com.dalvafen.device.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Collection;
import java.util.EnumSet;

/**
 * 二维码及条形码扫描界面
 * <p>
 * 使用方法：1、初始化必要参数 {@link #getFrameOffsetRatio()} 、{@link #getLayoutId()} 等。
 * 2、处理识别结果 {@link #handleDecode(Result, Bitmap, float, boolean)}
 */
public abstract class CaptureActivity extends BaseActivity implements
        SurfaceHolder.Callback, ResultPointCallback, ViewfinderView.OnFrameTapListener {

    private static final String TAG = "CaptureActivity";

    /**
     * Replaced on every onResume and null before the first one, which is why toggleFlash checks
     * it.
     */
    protected CameraManager mCameraManager;
    /**
     * Null until initCamera succeeds on a surface; onPause clears it so the next surfaceCreated
     * builds one against the new CameraManager.
     */
    private CaptureHandler mCaptureHandler;
    private InactivityTimer mInactivityTimer;
    private SurfaceView mSurface;

    /**
     * Set the first time onSurfaceCreated positions the overlays and never reset, so later
     * surfaces keep that first layout.
     */
    protected boolean mRelayoutView;

    @BindView(R2.id.fl_common_title_bg)
    FrameLayout mCommonTitlBgFl;
    @BindView(R2.id.iv_light)
    ImageView mLightIv;
    @BindView(R2.id.fl_root)
    FrameLayout mRootFl;
    @BindView(R2.id.tv_prompt)
    TextView mPromptTv;
    @BindView(R2.id.ln_function_panel)
    protected LinearLayout mFunctionBtnLl;
    @BindView(R2.id.vv_finder)
    protected ViewfinderView mFinderView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        ButterKnife.bind(this);

        // Must run before onResume, which calls mInactivityTimer.onResume.
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
        mCameraManager = new CameraManager(getApplication());

        mCameraManager.setFrameOffsetPoint(getFrameOffsetRatio());

        // Drops the surface added by the previous resume so the root holds only one preview.
        if (mSurface != null) {
            mRootFl.removeView(mSurface);
        }

        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
        mSurface = new SurfaceView(this);
        // Index 0 places the preview behind every other child of the root FrameLayout, such as the
        // viewfinder and buttons.
        mRootFl.addView(mSurface, 0, layoutParams);
        SurfaceHolder surfaceHolder = mSurface.getHolder();
        // surfaceCreated fires once this surface is ready, and that is what opens the camera.
        surfaceHolder.addCallback(this);
        mInactivityTimer.onResume();
    }


    @Override
    protected void onPause() {
        Log.d(TAG, "onPause: ");
        super.onPause();
        // The handler is stopped and discarded before the driver closes.
        if (mCaptureHandler != null) {
            mCaptureHandler.quitSynchronously();
            mCaptureHandler = null;
        }
        mInactivityTimer.onPause();
        mCameraManager.closeDriver();
        if (mSurface != null) {
            // Stops the old surface from calling back into this activity after pause.
            mSurface.getHolder().removeCallback(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mInactivityTimer.shutdown();
        mFinderView.release();
    }

    private void initData() {
        mInactivityTimer = new InactivityTimer(this);
    }

    private void initView() {
        if (!isSupportFlash()) {
            mLightIv.setVisibility(View.GONE);
        }

        mFinderView.setOnFrameTapListener(this);
    }

    @Override
    public void onFrameTap(Point touchPoint) {
        Log.d(TAG, "onFrameTap() called with: touchPoint = [" + touchPoint + "]");
    }


    /**
     * 获取界面布局ID
     */
    protected abstract int getLayoutId();

    /**
     * 获取扫描框偏移
     *
     * @return 偏移点x、y比例
     */
    protected Point getFrameOffsetRatio() {
        // Passed to setFrameOffsetPoint on every resume; (0, 0) leaves the scan frame unshifted.
        return new Point(0, 0);
    }

    /**
     * 初始化Camera
     */
    protected boolean initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // An already open driver returns true without touching the existing handler.
        if (mCameraManager.isOpen()) {
            return true;
        }
        try {
            // Example: with surface padding 0 and a default padding of 16 px, 32 is passed to
            // openDriver.
            int bottomHeight = mSurface.getPaddingBottom();
            bottomHeight += getResources().getDimensionPixelSize(R.dimen.common_utils_default_padding) * 2;
            mCameraManager.openDriver(surfaceHolder, bottomHeight);
            // 0 for portrait, 1 for any other orientation.
            mCameraManager.setCameraOrientation(getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_PORTRAIT ? 0 : 1);
            if (mCaptureHandler == null) {
                // The EnumSet merges the two format groups, so a format in both appears once.
                Collection<BarcodeFormat> decodeFormats = EnumSet.noneOf(BarcodeFormat.class);
                decodeFormats.addAll(DecodeFormatManager.INDUSTRIAL_FORMATS);
                decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
                mCaptureHandler = new CaptureHandler(this, decodeFormats,
                        null, null, mCameraManager);
            }

            return true;
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
        }
        // Both failure kinds are logged and reported as false; surfaceCreated then calls
        // onCameraError.
        return false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated: ");
        boolean initCameraOK = initCamera(holder);

        if (!initCameraOK) {
            onCameraError();
        }

        // The rectangles are read and handed on even when initialisation failed, so overlay layout
        // still runs.
        Rect frame = mCameraManager.getFramingRect(true);
        Rect previewFrame = mCameraManager.getFramingRectInPreview();
        onSurfaceCreated(initCameraOK, frame, previewFrame);

        mFinderView.setFrame(frame);
        mFinderView.setPreviewFrame(previewFrame);
    }

    protected abstract void onCameraError();

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed: ");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * 相机初始化完成，窗口大小、坐标位置等计算完成回调
     *
     * @param initCameraOK     相机初始化是否完成
     * @param frame            二维码和条形码扫描框坐标
     * @param previewFrame     预览图像建议显示位置，不一定和扫描框一致
     */
    protected void onSurfaceCreated(boolean initCameraOK, Rect frame, Rect previewFrame) {
        // Only the first call repositions the prompt, light icon and function panel relative to
        // the frame. Example with frame.top 400, frame.bottom 800 and margin 16: the prompt's top
        // margin is 336 in portrait or 358 in landscape. The panel's top margin is 864 in portrait
        // or 832 in landscape.
        if (!mRelayoutView) {
            mRelayoutView = true;
            int margin = getResources().getDimensionPixelSize(R.dimen.common_utils_default_padding);

            FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) mPromptTv.getLayoutParams();
            if (getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.topMargin = frame.top - (margin * 2 + 10);
            } else {
                layoutParams.topMargin = frame.top - (margin * 4);
            }
            mPromptTv.setLayoutParams(layoutParams);

            layoutParams = (FrameLayout.LayoutParams) mLightIv.getLayoutParams();
            layoutParams.topMargin = frame.bottom - mLightIv.getHeight() - margin;
            mLightIv.setLayoutParams(layoutParams);
            // An icon hidden in initView for lack of a flash stays GONE. Otherwise it shows only
            // when the camera opened; INVISIBLE keeps its space in the layout.
            if (mLightIv.getVisibility() != View.GONE) {
                mLightIv.setVisibility(initCameraOK ? View.VISIBLE : View.INVISIBLE);
            }

            layoutParams = (FrameLayout.LayoutParams) mFunctionBtnLl.getLayoutParams();
            if (getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.topMargin = frame.bottom + margin * 2;
            } else {
                layoutParams.topMargin = frame.bottom + margin * 4;
            }
            mFunctionBtnLl.setLayoutParams(layoutParams);
        }
    }

    public void drawViewfinder() {
    }

    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor, boolean returnResult) {
        // The base method only reports activity to the timer, so an override that skips super
        // stops doing so.
        mInactivityTimer.onActivity();

    }

    protected void restartPreviewAndDecode() {
        if (mCaptureHandler != null) {
            // Sends message code 3 after 4000 ms; nothing is sent while no handler exists, such as
            // between onPause and the next surfaceCreated.
            mCaptureHandler.sendEmptyMessageDelayed(3, 4000);
        }
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
    }

    protected int toggleFlash() {
        if (mCameraManager != null) {
            return mCameraManager.toggleFlash();
        }
        // -1 means there is no camera manager yet, that is, before the first onResume.
        return -1;
    }

    public CameraManager getCameraManager() {
        return mCameraManager;
    }

    public CaptureHandler getCaptureHandler() {
        return mCaptureHandler;
    }

    private boolean isSupportFlash() {
        // Checked once in initView to decide whether the light icon is shown at all.
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

}
