/*
 * Plain GLSurfaceView subclass with no added behavior; its two constructors allow creation from
 * code or from an XML layout.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * 视频画面所在的 GLSurfaceView 基类（播放器的渲染视图由它派生）
 */
public class GLSurfaceViewOrg extends GLSurfaceView {

    public GLSurfaceViewOrg(Context context) {
        super(context);
    }

    public GLSurfaceViewOrg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
