/*
 * Reads numbers from the private SharedPreferences file "bravonor_sdk", opened through the
 * application context. A key that was never written reads as 0.
 */
package com.bravonor.adsdk.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地设置
 */
public class Prefs {
    private static SharedPreferences of(Context context) {
        return context.getApplicationContext().getSharedPreferences("bravonor_sdk", Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key) {
        return of(context).getLong(key, 0L);
    }

    public static int getInt(Context context, String key) {
        return of(context).getInt(key, 0);
    }
}
