package com.kf5.sdk.system.utils;

import android.content.Context;
import android.os.Build;

import java.lang.ref.SoftReference;

/**
 * Stand-in for the KF5 help-desk SDK (not available): the user agent the SDK sends.
 */
public class Utils {

    public static String getAgent(SoftReference<Context> reference) {
        Context context = reference.get();
        String packageName = context == null ? "" : context.getPackageName();
        return packageName + "/Android " + Build.VERSION.RELEASE + " (" + Build.MODEL + ")";
    }
}
