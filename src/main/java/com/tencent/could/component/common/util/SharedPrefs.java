/*
 * Singleton that reads and writes strings in one private SharedPreferences file. JVM class
 * initialization of Holder creates the instance once, on the first getInstance call.
 */
package com.tencent.could.component.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.could.component.common.report.config.AppInfo;

public class SharedPrefs {

    public static SharedPrefs getInstance() {
        return SharedPrefs.Holder.instance;
    }

    private static final class Holder {
        private static final SharedPrefs instance = new SharedPrefs();
    }

    private SharedPrefs() {
    }

    public String getString2(Context context, String key) {
        // A null context yields AppInfo.EMPTY, the same default that a missing key returns.
        if (context == null) {
            return AppInfo.EMPTY;
        }

        SharedPreferences sp = context.getSharedPreferences("txy_comoon_share_data", Context.MODE_PRIVATE);

        return sp.getString(key,AppInfo.EMPTY);
    }

    public void putString2(Context context,String key,String value) {
        if (context == null) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences("txy_comoon_share_data", Context.MODE_PRIVATE);

        // apply updates memory at once and writes to disk in the background, without reporting
        // failure.
        sp.edit().putString(key, value).apply();
    }

}
