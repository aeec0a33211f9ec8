package com.bravora.commonutils.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色：窗口的状态栏底色；内容延伸到状态栏下时，在 DecorView 中加一个状态栏高度的色块
 */
public class StatusBarCompatUtil {

    private static final String TAG_STATUS_BAR_VIEW = "common_status_bar_view";

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        ViewGroup decor = (ViewGroup) window.getDecorView();
        if ((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == 0) {
            // 内容在状态栏之下：色块会盖住内容的顶部
            removeStatusBarView(activity);
            return;
        }
        View statusBarView = decor.findViewWithTag(TAG_STATUS_BAR_VIEW);
        if (statusBarView == null) {
            statusBarView = new View(activity);
            statusBarView.setTag(TAG_STATUS_BAR_VIEW);
            decor.addView(statusBarView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight(activity)));
        }
        statusBarView.setBackgroundColor(color);
    }

    public static void removeStatusBarView(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View statusBarView = decor.findViewWithTag(TAG_STATUS_BAR_VIEW);
        if (statusBarView != null) {
            decor.removeView(statusBarView);
        }
    }

    /**
     * 内容延伸到状态栏下，不显示状态栏底色
     */
    public static void setNoSystemStatusBar(Activity activity) {
        removeStatusBarView(activity);
        StatusBarUtils.setTranslucentStatus(activity);
    }

    /**
     * 状态栏完全透明
     */
    public static void setStatusBarFullTransparent(Activity activity) {
        removeStatusBarView(activity);
        StatusBarUtils.setTranslucentStatus(activity);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
