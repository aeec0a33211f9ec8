/*
 * Describes the JPush platform: a fixed name, alias and platform type, plus a factory for JPusher.
 * isSupport returns true for any context and skips the ODM check the other configs use, so
 * isCompleted is always true.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.content.Context;

import com.dalvafen.bussiness.push.IPushFactory;

public class JConfig extends PushConfig {

    private static final String TYPE_JPUSH = "JPUSH";
    private static final IPushFactory.PlatformType PLATFORM_TYPE = IPushFactory.PlatformType.JPUSH;
    private static final String ALIAS = "jpush_android";

    @Override
    public String getName() {

        return TYPE_JPUSH;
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

        return new JPusher(this);
    }

    public static String name() {

        return TYPE_JPUSH;
    }

    public static boolean isSupport(Context context) {

        return true;
    }
}
