/*
 * Builds property animators and returns them unstarted, so callers attach listeners and call start
 * themselves. The rotation animator loops forever. The height animators write each frame's value
 * into the views' layout params.
 */
package com.bravora.commonutils.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import java.util.Collections;
import java.util.List;

/**
 * 常用属性动画
 */
public class AnimatorUtil {

    /**
     * 无限循环的旋转动画（加载图标），未启动
     */
    public static ObjectAnimator getRotateTransactionAni(float from, float to, long duration, View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", from, to);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        // INFINITE repeats mean it never ends by itself; callers must cancel it or it keeps
        // running.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        return animator;
    }

    /**
     * 把 view 的高度从 from 变到 to（像素）的动画，未启动
     */
    public static ValueAnimator getHeightTransactionAni(int from, int to, long duration, View view) {
        // Wraps the single view in a one-element list and reuses the list version.
        return getHeightTransactionAni(from, to, duration, Collections.singletonList(view));
    }

    /**
     * 把多个 view 的高度同时从 from 变到 to（像素）的动画，未启动
     */
    public static ValueAnimator getHeightTransactionAni(int from, int to, long duration, final List<View> views) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            // ofInt yields Integer values; from 0 to 200, the frame at half the duration sets 100
            // px under the default interpolator.
            int height = (int) animation.getAnimatedValue();
            for (View view : views) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // Views without layout params, such as ones never added to a parent, are skipped.
                if (params != null) {
                    params.height = height;
                    // Setting the params back is what requests the new layout; changing height
                    // alone would not.
                    view.setLayoutParams(params);
                }
            }
        });
        return animator;
    }
}
