/*
 * Reports whether location is available, counting either the GPS or the network provider as
 * enough.
 */
package com.bravora.commonutils.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * 定位服务开关
 */
public class GPSUtil {

    /**
     * GPS 或网络定位已打开
     */
    public static boolean isEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A null LocationManager counts as disabled.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
