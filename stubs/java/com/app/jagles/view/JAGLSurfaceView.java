// Stand-in for the camera SDK (com.app.jagles, not available): the GL surface the video renderer
// draws on, with an optional fixed aspect ratio.
package com.app.jagles.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class JAGLSurfaceView extends GLSurfaceView {
    private float mAspect;

    public JAGLSurfaceView(Context context) {
        super(context);
    }

    public JAGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param aspect 宽高比，0 不限制
     */
    public void setViewAspect(float aspect) {
        mAspect = aspect;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mAspect > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width / mAspect));
        }
    }
}
