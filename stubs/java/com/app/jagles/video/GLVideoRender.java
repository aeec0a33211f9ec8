// Stand-in for the camera SDK (com.app.jagles, not available): the OpenGL video renderer. There is
// no video here: it keeps the layout state the helper asks about (split mode, pages, selected
// screen, display mode, scale, keep-aspect, recording) and draws nothing but a cleared frame.
// Animations end at once through the animation callback; capture and record report failure.
package com.app.jagles.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseBooleanArray;

import com.app.jagles.listener.AnimationCallback;
import com.dalvafen.bussiness.listener.CaptureCallback;
import com.dalvafen.bussiness.listener.RecordCallback;
import com.dalvafen.bussiness.listener.RenderListener;
import com.dalvafen.bussiness.player.listener.SurfaceCallback;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLVideoRender implements GLSurfaceView.Renderer {

    /** 当前使用硬解纹理的连接 */
    public static long conn;

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private AnimationCallback mAnimationCallback;
    private RenderListener mRenderListener;
    private SurfaceCallback mSurfaceCallback;
    private CaptureCallback mCaptureCallback;
    private RecordCallback mRecordCallback;

    private int mWidth;
    private int mHeight;
    private int mScreenCount = 1;
    private int mSplitMode;
    private int mPage;
    private int mSelectScreen;
    private int mDisplayMode;
    private int mScaleMax = 8;
    private boolean mRecording;
    private boolean mImageLoaded;
    private final SparseBooleanArray mKeepAspect = new SparseBooleanArray();
    private final float[] mScale = {1, 1, 1};
    private final float[] mPosition = {0, 0, 0};

    public GLVideoRender(Context context, boolean fullFrame) {
    }

    public void setAnimationCallback(AnimationCallback callback) {
        mAnimationCallback = callback;
    }

    public void setRenderListener(RenderListener listener) {
        mRenderListener = listener;
    }

    public void setSurfaceCallback(SurfaceCallback callback) {
        mSurfaceCallback = callback;
    }

    public void setCaptureCallback(CaptureCallback callback) {
        mCaptureCallback = callback;
    }

    public void setRecordCallback(RecordCallback callback) {
        mRecordCallback = callback;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        setWindowSize(width, height);
        if (mSurfaceCallback != null) {
            mSurfaceCallback.onSurfaceCreated(width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (mRenderListener != null) {
            mRenderListener.beforeDraw();
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    public void setWindowSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getScreenCount() {
        return mScreenCount;
    }

    public void setScreenCount(int count) {
        mScreenCount = Math.max(1, count);
        mPage = Math.min(mPage, getPageCount() - 1);
    }

    public int getWindowSplitMode() {
        return mSplitMode;
    }

    public void setWindowSplitMode(int mode) {
        mSplitMode = mode;
        mPage = Math.min(mPage, getPageCount() - 1);
    }

    /** 每页的画面数：分屏模式 n 为 (n+1)^2 */
    private int screensPerPage() {
        return (mSplitMode + 1) * (mSplitMode + 1);
    }

    public int getPageCount() {
        return Math.max(1, (mScreenCount + screensPerPage() - 1) / screensPerPage());
    }

    public int getPage() {
        return mPage;
    }

    public void setPage(int page) {
        mPage = Math.max(0, Math.min(page, getPageCount() - 1));
    }

    public int getSelectScreenIndex() {
        return mSelectScreen;
    }

    public void selectScreen(int index) {
        mSelectScreen = index;
    }

    public int getDisplayMode() {
        return mDisplayMode;
    }

    public void setDisplayMode(int mode) {
        mDisplayMode = mode;
    }

    public void setScaleMax(int max) {
        mScaleMax = max;
    }

    public void setKeepAspect(int width, int height, int index) {
        mKeepAspect.put(index, true);
    }

    public void enabledKeepAspect(boolean enable, int index) {
        mKeepAspect.put(index, enable);
    }

    public boolean isKeepAspectEnabled(int index) {
        return mKeepAspect.get(index, false);
    }

    /**
     * @param mode 0 位置，1 缩放，其它为位置
     */
    public float[] getObjectPosition(int mode, boolean isCurrent, int index) {
        return mode == 1 ? mScale.clone() : mPosition.clone();
    }

    public float[] getObjectScale(boolean isCurrent, int index) {
        return mScale.clone();
    }

    private void endAnimation(final int tag) {
        if (mAnimationCallback != null) {
            mMain.post(() -> mAnimationCallback.onAnimationEnd(tag));
        }
    }

    public void startAnimation(float[] values, int callTimes, int duration, boolean a, int index,
                               boolean b, int c, boolean d, int tag) {
        endAnimation(tag);
    }

    public void stopAnimation() {
    }

    public void scale(float[] scales, int callTimes, int duration, boolean a, boolean b, int index,
                      boolean c, int tag) {
        System.arraycopy(scales, 0, mScale, 0, Math.min(scales.length, 3));
        endAnimation(tag);
    }

    public void scaleTo(int scale, float x, float y, int callTimes, int duration, boolean a, boolean b,
                        int index, boolean c, int tag) {
        mScale[0] = mScale[1] = mScale[2] = Math.min(scale, mScaleMax);
        endAnimation(tag);
    }

    public void position(float x, float y, float z, int callTimes, int duration, boolean a, boolean b,
                         int index, boolean c, int tag) {
        mPosition[0] = x;
        mPosition[1] = y;
        mPosition[2] = z;
        endAnimation(tag);
    }

    public void rotate(int x, int y, int z, int callTimes, int duration, boolean a, boolean b, int index,
                       boolean c, int tag) {
        endAnimation(tag);
    }

    public void resetPosition(boolean isAnim, int index) {
        mScale[0] = mScale[1] = mScale[2] = 1;
        mPosition[0] = mPosition[1] = mPosition[2] = 0;
    }

    public void doTapOrMouseDown(int x, int y) {
    }

    public void doTapOrMouseMove(int x, int y, boolean wallMode, int index) {
    }

    public void doTapOrMouseUp(int x, int y, boolean wallMode) {
    }

    public void doTapOrMouseWheel(int delta, int factor, int x, int y, int index, boolean wallMode) {
    }

    public void doDoubleTap(int wallMode, int x, int y, int index, int scene) {
    }

    public void capture(String path, int width, int height) {
        if (mCaptureCallback != null) {
            mMain.post(() -> mCaptureCallback.onCapture(false, 0, mSelectScreen));
        }
    }

    public void startRecord(String path, int index) {
        mRecording = false;
    }

    public void startRecord(String path, int index, int channel, int devId) {
        mRecording = false;
    }

    public void stopRecord(boolean save) {
        if (mRecording && mRecordCallback != null) {
            mRecordCallback.onRecordStop(null, false);
        }
        mRecording = false;
    }

    public boolean isRecording() {
        return mRecording;
    }

    public void ShowVideoLoading(int index) {
    }

    public void dismissLoading(int index) {
    }

    public void setBorderColor(int color) {
    }

    public void loadImageTexture(Bitmap bitmap, int width, int height) {
        mImageLoaded = bitmap != null;
    }

    public boolean isImageLoaded() {
        return mImageLoaded;
    }

    public void removeImageTexture() {
        mImageLoaded = false;
    }

    public void cleanTexture() {
    }

    public void CleanFishEyeParameterFlag(boolean once) {
    }

    public void CleanFishEyeParameterFlag(boolean once, long ctx) {
    }

    public void SetFishEyeParameters(int page, int index, float centerX, float centerY, float radius,
                                     float panLimit, float tiltLimit, float offset, int lensType,
                                     byte[] matrix, int matrixLength, boolean isZoom) {
    }

    public void setHardwareTexture(int width, int height, int texture) {
    }

    /** 没有 YUV 转换，返回 0 */
    public long nativeConvertYUV2RGBA(int width, int height, byte[] yuv, int size) {
        return 0;
    }

    public void doTexture(int width, int height, byte[] yuv, long pts, int length, int isIFrame,
                          boolean rotate, int dropTag, int channel, long ctx) {
    }

    public void doOSDTexture(int width, int height, long data, int length) {
    }

    public void doOSDTexture2(String text) {
    }

    public void writeAudioFrame(byte[] data) {
    }

    public void destroy() {
        mAnimationCallback = null;
        mRenderListener = null;
        mSurfaceCallback = null;
    }

    public void DirectDestroy() {
        destroy();
    }
}
