/*
 * Window-level status bar helpers: bar color, layout under the bar, dark icons for light
 * backgrounds, and the bar height. Support is decided once from the API level and cached; below
 * API 23, setStatusBarDarkTheme returns false and leaves the window untouched.
 */
package com.bravora.commonutils.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色与深色图标（Android 6.0 以上可用）
 */
public class StatusBarUtils {

    /**
     * null until first checked; after that, the cached result of the API 23 test.
     */
    private static Boolean sStatusBarEnable;

    /**
     * 启动时检查一次系统是否支持设置状态栏颜色与深色图标
     */
    public static void initCheckStatusBarEnable(Activity activity) {
        // The activity is not used; only the API level decides.
        sStatusBarEnable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isStatusBarEnable(Context context) {
        if (sStatusBarEnable == null) {
            // Lazy fallback for when initCheckStatusBarEnable was never called.
            sStatusBarEnable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        }
        return sStatusBarEnable;
    }

    /**
     * 设置根布局是否为状态栏留出空间
     */
    public static void setRootViewFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The first child of the content frame is the root set by setContentView; with no content
        // yet, nothing changes.
        if (content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            root.setFitsSystemWindows(fitSystemWindows);
        }
    }

    /**
     * 内容延伸到状态栏下，状态栏透明
     */
    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN lets content draw under the bar, and LAYOUT_STABLE keeps the reported
        // insets fixed. This call replaces all earlier UI flags, including the dark-icon flag, so
        // call setStatusBarDarkTheme after it.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // The window paints the bar background itself only with this flag, and setStatusBarColor
        // needs it to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * 状态栏使用深色图标（浅色背景时）
     */
    public static boolean setStatusBarDarkTheme(Activity activity, boolean dark) {
        if (!isStatusBarEnable(activity)) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Reading the current flags first keeps the others, such as the layout flags, and only
        // toggles the light-status-bar bit.
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
        return true;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework dimension by name and returns 0 if the platform does not define
        // it.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
