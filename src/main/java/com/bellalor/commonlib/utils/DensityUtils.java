/*
 * Converts dp to pixels using the display density, and reads the screen width.
 */
package com.bellalor.commonlib.utils;

import android.content.Context;

/**
 * 屏幕密度工具
 */
public class DensityUtils {
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // which gives 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(float dpValue) {
        return dip2px(Utils.getContext(), dpValue);
    }

    /** 屏幕宽度（像素） */
    public static int getMetricsWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
