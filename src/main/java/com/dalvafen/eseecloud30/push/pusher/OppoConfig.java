/*
 * Describes the OPPO push platform with a fixed name, alias and platform type, and builds an
 * OppoPusher. isSupport needs three things: the inherited ODM check, a ColorOS, RealmeUI or H2OS
 * ROM type, and HeytapPushManager reporting push support for the application context.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.content.Context;

import com.heytap.msp.push.HeytapPushManager;
import com.dalvafen.bussiness.push.IPushFactory;
import com.bravora.commonutils.utils.RomUtil;

public class OppoConfig extends PushConfig {

    public static final String TYPE_NAME = "OPPO";
    private static final IPushFactory.PlatformType PLATFORM_TYPE = IPushFactory.PlatformType.OPPO;
    public static final String ALIAS = "oppo";

    @Override
    public String getName() {

        return TYPE_NAME;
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

        return new OppoPusher(this);
    }

    public String getAppSecret() {

        // Returns the same value as getAPPID; this class has no separate secret value.
        return getAPPID();
    }

    public static String name() {

        return TYPE_NAME;
    }

    public static boolean isSupport(Context context) {

        // Checked first so ROM detection and the HeyTap SDK query are skipped when the ODM check
        // fails.
        if (!isODMSupported(name())) {
            return false;
        }
        RomUtil.ROM romType = RomUtil.getRomType();
        return (RomUtil.ROM.ColorOS == romType
                || RomUtil.ROM.RealmeUI == romType
                || RomUtil.ROM.H2OS == romType)
                && HeytapPushManager.isSupportPush(context.getApplicationContext());
    }
}
