/*
 * Thin layer over StatusBarUtils for styling the status bar. Pages whose content sits below the
 * bar give the window a bar color. Pages that draw under the bar switch to translucent layout and
 * clear the window color so nothing covers their top.
 */
package com.bravora.commonutils.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

/**
 * 状态栏着色：窗口的状态栏底色；removeStatusBarView 去掉这层底色
 */
public class StatusBarCompatUtil {

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    /**
     * 窗口的状态栏底色。内容在状态栏之下时系统按此着色；内容延伸到状态栏下的页面
     * （setNoSystemStatusBar、setStatusBarFullTransparent）不要底色，再加色块会盖住内容的顶部
     */
    public static void setStatusBarColor(Activity activity, int color) {
        StatusBarUtils.setStatusBarColor(activity, color);
    }

    public static void removeStatusBarView(Activity activity) {
        // Clears only the window's bar color; layout flags set elsewhere stay as they are.
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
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
