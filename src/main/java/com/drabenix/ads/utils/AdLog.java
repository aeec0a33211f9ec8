/*
 * Sends every SDK log call through one method that forwards to Android's debug log.
 */
package com.drabenix.ads.utils;

import android.util.Log;

public class AdLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
