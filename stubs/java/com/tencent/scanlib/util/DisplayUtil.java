package com.tencent.scanlib.util;

import android.content.Context;

/**
 * Stand-in for the QBar SDK's display helper (not served).
 */
public class DisplayUtil {
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
