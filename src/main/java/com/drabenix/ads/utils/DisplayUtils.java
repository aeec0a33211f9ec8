/*
 * Converts between dp and px using the display density, reads the screen size in pixels, and
 * checks whether a class can be loaded.
 */
package com.drabenix.ads.utils;

import android.content.Context;

public class DisplayUtils {
    public static float dpToPx(Context context, float dp) {
        // At density 2.0, 10 dp gives 20 px; pxToDp divides by the same factor.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 渠道 SDK 是否已接入 */
    public static boolean isClassAvailable(String className) {
        try {
            // Class.forName also initializes the class. Only ClassNotFoundException is turned into
            // false; other linkage errors propagate to the caller.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
