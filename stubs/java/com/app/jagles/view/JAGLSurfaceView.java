// Stand-in for the camera SDK (com.app.jagles, not available): the GL surface the video renderer
// draws on, with an optional fixed aspect ratio. There is no video and no GL here: the view keeps
// its renderer instead of starting a GL thread, runs queued renderer events on the main thread,
// and tells the renderer its surface exists (and its size) once the view has been laid out.
package com.app.jagles.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.bravora.commonutils.weight.GLSurfaceViewOrg;

public class JAGLSurfaceView extends GLSurfaceViewOrg {
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private float mAspect;
    private Renderer mRenderer;
    private boolean mSurfaceCreated;

    public JAGLSurfaceView(Context context) {
        super(context);
    }

    public JAGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param aspect 宽高比，0 不限制
     * @return 宽高比是否改变
     */
    public boolean setViewAspect(float aspect) {
        boolean changed = mAspect != aspect;
        mAspect = aspect;
        return changed;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mAspect > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width / mAspect));
        }
    }

    @Override
    public void setRenderer(Renderer renderer) {
        mRenderer = renderer;
        if (getWidth() > 0 && getHeight() > 0) {
            mMain.post(() -> notifySurface(getWidth(), getHeight()));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        notifySurface(w, h);
    }

    private void notifySurface(int width, int height) {
        if (mRenderer == null || width <= 0 || height <= 0) {
            return;
        }
        if (!mSurfaceCreated) {
            mSurfaceCreated = true;
            mRenderer.onSurfaceCreated(null, null);
        }
        mRenderer.onSurfaceChanged(null, width, height);
    }

    @Override
    public void queueEvent(Runnable r) {
        mMain.post(r);
    }

    @Override
    public void requestRender() {
    }

    @Override
    public void setRenderMode(int renderMode) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
