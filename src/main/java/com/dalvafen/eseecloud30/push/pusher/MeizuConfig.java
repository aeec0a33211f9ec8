/*
 * Describes the Meizu Flyme push platform with a fixed name, alias and platform type, and builds a
 * MeizuPusher. isSupport, and so isCompleted, requires the detected ROM to be Flyme and the
 * inherited ODM check for "FLYME" to pass. The ROM test runs first and short-circuits the ODM
 * check.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.content.Context;

import com.dalvafen.bussiness.push.IPushFactory;
import com.bravora.commonutils.utils.RomUtil;

public class MeizuConfig extends PushConfig {

    public static final String TYPE_FLYME = "FLYME";
    private static final IPushFactory.PlatformType PLATFORM_TYPE = IPushFactory.PlatformType.MEIZU;
    private static final String ALIAS = "meizu";

    @Override
    public String getName() {

        return TYPE_FLYME;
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

        return new MeizuPusher(this);
    }

    public static String name() {

        return TYPE_FLYME;
    }

    public static boolean isSupport(Context context) {

        return RomUtil.getRomType() == RomUtil.ROM.Flyme && isODMSupported(name());
    }
}
