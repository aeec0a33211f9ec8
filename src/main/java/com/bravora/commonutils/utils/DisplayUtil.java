/*
 * Converts between dp, sp and pixels from the Context's display metrics. It also holds two public
 * static flags that any code can read and change.
 */
package com.bravora.commonutils.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 尺寸换算与添加设备流程的全局标志
 */
public class DisplayUtil {

    /** 添加设备是否使用合并入口（由 ODM 添加方式决定） */
    public static boolean USE_UNION_ENTRANCE = false;
    /** 添加设备流程的结果：-1 无，0 开始，1 完成 */
    public static int ADD_DEVICE_PROCESS = -1;

    /**
     * Example: density 2.0 turns 16 dp into 32.0 px; the result isn't rounded, so callers cast or
     * round it themselves.
     */
    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float sp2px(Context context, float sp) {
        // scaledDensity includes the user's font scale, so sp2px and px2sp undo each other but
        // differ from dip2px when the font size isn't the default.
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static float px2sp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
