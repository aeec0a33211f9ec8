/*
 * Plain FrameLayout subclass; the AttributeSet constructor lets it be inflated from XML layouts as
 * well as created in code.
 */
package com.ab.ads.abnativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 自渲染广告必须放在这个容器里，广告的展示与点击才会被注册。
 */
public class ABAdNativeContainer extends FrameLayout {
    public ABAdNativeContainer(Context context) {
        super(context);
    }

    public ABAdNativeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
