/*
 * Describes the vivo push channel. It counts as complete only when the device supports vivo push,
 * and it builds a VivoPusher bound to this config. It reads the app id and API key from the
 * application's manifest meta-data, falling back to the superclass values when the lookup fails.
 * isSupport is the shared gate used by isCompleted and callable statically before any config
 * exists.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dalvafen.bussiness.push.IPushFactory;
import com.vivo.push.PushClient;
import com.bravora.commonutils.utils.RomUtil;

public class VivoConfig extends PushConfig {

    public static final String TYPE_VIVO_PUSH = "VIVO";
    public static final String ALIAS = "vivo";

    private static final IPushFactory.PlatformType PLATFORM_TYPE = IPushFactory.PlatformType.VIVO;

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
        return new VivoPusher(this);
    }

    @Override
    public String getAPPID() {
        try {
            ApplicationInfo appInfo = getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle or key makes get or toString throw a
            // NullPointerException, which the catch turns into the superclass fallback, as it does
            // a missing package.
            return appInfo.metaData.get("com.vivo.push.app_id").toString();
        } catch (Exception e) {
            return super.getAPPID();
        }
    }

    @Override
    public String getAPPKey() {
        try {
            ApplicationInfo appInfo = getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.get("com.vivo.push.api_key").toString();
        } catch (Exception e) {
            return super.getAPPKey();
        }
    }

    public static boolean isSupport(Context context) {
        // Three conditions must all hold: an ODM check on the name "VIVO", a FuntouchOS ROM, and
        // the vivo client's own support check. Short-circuiting means the client is only queried
        // after the first two pass, and it is given the application context.
        return isODMSupported(name())
                && RomUtil.ROM.FuntouchOS == RomUtil.getRomType()
                && PushClient.getInstance(context.getApplicationContext()).isSupport();
    }


    /**
     * 厂商的 名称
     */
    public static String name() {
        return TYPE_VIVO_PUSH;
    }

    @Override
    public String getAlias() {
        return ALIAS;
    }

    /**
     * getName and name() both return "VIVO", while getAlias returns the lowercase "vivo", so
     * callers must pick the matching accessor.
     */
    @Override
    public String getName() {
        return TYPE_VIVO_PUSH;
    }
}
