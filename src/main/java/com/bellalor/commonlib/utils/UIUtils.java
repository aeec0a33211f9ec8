/*
 * Computes ad-slot sizes and screen sizes in dp from the display metrics. The banner size is
 * capped at the screen width and keeps a 6.4 : 1 ratio.
 */
package com.bellalor.commonlib.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

/**
 * 广告位尺寸
 */
public class UIUtils {
    /** 横幅：宽 adWidth dp（不大于屏宽，0 为屏宽），宽高比 6.4 : 1 */
    public static FrameLayout.LayoutParams getUnifiedBannerLayoutParams(Activity activity, int adWidth) {
        int screenWidth = DensityUtils.getMetricsWidth(activity);
        // For example, 320 dp at density 3 gives 960 px; on a 1080 px screen that stays 960, and
        // the height is round(960 / 6.4) = 150. A width of 0 or less takes the full 1080.
        int width = adWidth > 0 ? Math.min(DensityUtils.dip2px(activity, adWidth), screenWidth) : screenWidth;
        return new FrameLayout.LayoutParams(width, Math.round(width / 6.4f));
    }

    /** 屏宽（dp） */
    public static float getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixels divided by density gives dp; for example, 1080 px at density 3 is 360 dp.
        return dm.widthPixels / dm.density;
    }

    /** 屏高（dp） */
    public static float getHeight(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.heightPixels / dm.density;
    }
}
