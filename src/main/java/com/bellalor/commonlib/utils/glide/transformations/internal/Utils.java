/*
 * Scales an int by the system-wide display density and needs no app Context.
 */
package com.bellalor.commonlib.utils.glide.transformations.internal;

import android.content.res.Resources;

public final class Utils {
    private Utils() {
    }

    public static int toDp(int px) {
        return px * (int) Resources.getSystem().getDisplayMetrics().density;
    }
}
