/*
 * Gives static access to device values from ABDeviceSDK and the app Context. A null IMEI, Android
 * ID or user agent is replaced with a fallback string.
 */
package com.ab.ads.util;

import android.content.res.Configuration;

import com.StringDecoder3;
import com.bellalor.commonlib.utils.Utils;
import com.bellalor.devicesdk.ABDeviceSDK;

public class DeviceInfoHelper {
    public static final String TAG = DeviceInfoHelper.class.getSimpleName();

    private DeviceInfoHelper() {
        // Throwing here blocks instances, even ones created through reflection.
        throw new UnsupportedOperationException(StringDecoder3.decode(new byte[]{}, ""));
    }

    public static String getImei() {
        // Queries the SDK twice: once to test for null, then again to get the value.
        return ABDeviceSDK.getInstance().getIMEI(com.bellalor.commonlib.utils.Utils.getContext())!=null ? ABDeviceSDK.getInstance().getIMEI(com.bellalor.commonlib.utils.Utils.getContext()) : StringDecoder3.decode(new byte[]{},"");
    }

    public static String getModel2() {
        // Returned as the SDK gives it, with no null substitution; getOsVersion2 and getBrand2
        // work the same way.
        return ABDeviceSDK.getInstance().getModel();
    }

    public static String getOsVersion2 () {
        return ABDeviceSDK.getInstance().getOsVersion();
    }

    public static String getBrand2() {
        return ABDeviceSDK.getInstance().getBrand();
    }

    public static boolean isTablet() {
        // Masking keeps only the size bits, so large and xlarge layouts count as tablets, while
        // small, normal and undefined layouts do not.
        return (Utils.getContext()
                .getResources()
                .getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getAndroidId2() {
        String sign = "" ;
        if (ABDeviceSDK.getInstance().getAndroidId(Utils.getContext())!=null){
            sign =  ABDeviceSDK.getInstance().getAndroidId(Utils.getContext());
        }
        return  sign;
    }

    public static String getUserAgent2() {
        String userAgent = ABDeviceSDK.getInstance().getUserAgent(Utils.getContext());
        if (userAgent != null){
            return userAgent;
        }else {
            return "";
        }

    }


}
