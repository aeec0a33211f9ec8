/*
 * Describes the Xiaomi push platform with a fixed name, alias and platform type, and builds a
 * MiPusher bound to itself. isSupport, and so isCompleted, requires the detected ROM to be MIUI
 * and the inherited ODM check for "MIUI" push to pass. The ROM test runs first and short-circuits
 * the ODM check.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.content.Context;

import com.dalvafen.bussiness.push.IPushFactory;
import com.bravora.commonutils.utils.RomUtil;

public class MiConfig extends PushConfig {

    public static final String TYPE_MIPUSH = "MIPUSH";
    private static final IPushFactory.PlatformType PLATFORM_TYPE = IPushFactory.PlatformType.MI;
    public static final String ALIAS = "xm";

    @Override
    public String getName() {

        return TYPE_MIPUSH;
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

        return new MiPusher(this);
    }

    public static String name() {

        return TYPE_MIPUSH;
    }

    public static boolean isSupport(Context context) {

        return RomUtil.getRomType() == RomUtil.ROM.MIUI && isODMSupported(name());
    }
}
