/*
 * Describes the Firebase Cloud Messaging platform: its fixed name, alias and platform type, plus a
 * factory method that builds an FCMPusher bound to this config. isCompleted delegates to
 * isSupport, which needs three conditions at once. The inherited ODM check for "FCM" must pass,
 * the Google services framework package must be installed, and the device must not look like it is
 * in mainland China.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dalvafen.bussiness.push.IPushFactory;

import java.util.TimeZone;

public class FCMConfig extends PushConfig {

    private static final String TYPE_FCM = "FCM";
    private static final IPushFactory.PlatformType PLATFORM_TYPE = IPushFactory.PlatformType.FCM;
    private static final String ALIAS = "google";

    @Override
    public String getName() {

        return TYPE_FCM;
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

        return new FCMPusher(this);
    }

    public static String name() {

        return TYPE_FCM;
    }

    public static boolean isSupport(Context context) {

        // Short-circuit order skips the package lookup and the locale check when the ODM check
        // already fails.
        return isODMSupported(name()) && isSupportGoogleService(context) && !isInChina(context);
    }

    private static boolean isSupportGoogleService(Context context) {

        boolean supported = false;
        PackageManager packageManager = context.getPackageManager();
        try {
            // Only the package's presence matters; a NameNotFoundException leaves supported false.
            packageManager.getPackageInfo("com.google.android.gsf", 0);
            supported = true;
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return supported;
    }

    private static boolean isInChina(Context context) {
        boolean isInChina = context.getResources()
                .getConfiguration().locale.getCountry().equals("CN");
        // The raw offset is in milliseconds, so UTC+8 gives 28,800,000 / 36000 = 800, while
        // UTC+5:30 gives 19,800,000 / 36000 = 550.
        int offset = TimeZone.getDefault().getRawOffset() / 36000;
        // Needs both a CN country code and a UTC+8 zone; either one alone returns false.
        return isInChina && offset == 800;
    }
}
