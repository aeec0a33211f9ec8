/*
 * Static checks for an active connection and for runtime permissions, each returning false rather
 * than throwing when its input is null.
 */
package com.tencent.could.component.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络与权限检查
 */
public class NetworkUtils {

    /**
     * 当前是否有已连接的网络；context 为空或取不到服务时为 false
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * 是否已获得全部权限
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        // An empty array has nothing to check, so the method returns true.
        if (context == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            // Returns on the first permission that is not granted, so the later ones are never
            // checked.
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
