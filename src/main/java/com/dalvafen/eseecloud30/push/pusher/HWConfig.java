/*
 * Describes the Huawei push platform with a fixed name, alias and HMS platform type, and builds an
 * HWPusher bound to itself. isCompleted just asks isSupport. Support needs the inherited ODM check
 * for "HUAWEI" and an installed com.huawei.hwid package whose version code reaches 40000300.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dalvafen.bussiness.push.IPushFactory;

public class HWConfig extends PushConfig {

    private static final String TYPE_HUAWEI = "HUAWEI";
    private static final IPushFactory.PlatformType PLATFORM_TYPE = IPushFactory.PlatformType.HMS;
    private static final String ALIAS = "huawei";

    @Override
    public String getName() {

        return TYPE_HUAWEI;
    }

    @Override
    public String getAlias() {

        return ALIAS;
    }

    @Override
    public boolean isCompleted(Context context) {

        return isSupport(context);
    }

    @Override
    public IPushFactory.PlatformType getPlatformType() {

        return PLATFORM_TYPE;
    }

    @Override
    public CommonPusher configAndProductInstance() {

        return new HWPusher(this);
    }

    public static String name() {

        return TYPE_HUAWEI;
    }

    public static boolean isSupport(Context context) {

        return isODMSupported(name()) && isSupportHMSService(context);
    }

    private static boolean isSupportHMSService(Context context) {

        boolean supported = false;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo("com.huawei.hwid", 0);
            String versionName = packageInfo.versionName;

            long versionCode;
            // getLongVersionCode exists only from API 28 (P); older releases read the int
            // versionCode field, which widens into the long.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = packageInfo.getLongVersionCode();
            } else {
                versionCode = packageInfo.versionCode;
            }
            // With this comparison, a version code of 40000299 fails and 40000300 passes.
            supported = versionCode >= 40000300L;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package prints the trace and leaves supported false.
            e.printStackTrace();
        }
        return supported;
    }
}
