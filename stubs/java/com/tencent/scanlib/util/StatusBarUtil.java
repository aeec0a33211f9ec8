package com.tencent.scanlib.util;

import android.content.Context;

/**
 * Stand-in for the QBar SDK's status bar helper (not served).
 */
public class StatusBarUtil {
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
