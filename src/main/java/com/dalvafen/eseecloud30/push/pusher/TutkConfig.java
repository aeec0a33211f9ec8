/*
 * Push settings for TUTK, which count as complete when the ODM config holds an enabled push entry
 * of type "TUTK", found through PushConfig's shared lookup. Only the alias is supplied; name,
 * platform type and pusher are all null.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.content.Context;

import com.dalvafen.bussiness.push.IPushFactory;

public class TutkConfig extends PushConfig {


    public static final String TYPE_NAME = "TUTK";
    public static final String ALIAS = "tutk";

    @Override
    public boolean isCompleted(Context context) {
        return isSupport(context);
    }

    public static boolean isSupport(Context context) {
        return isODMSupported(TYPE_NAME);
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getAlias() {
        return ALIAS;
    }

    @Override
    public IPushFactory.PlatformType getPlatformType() {
        return null;
    }

    @Override
    public CommonPusher configAndProductInstance() {
        return null;
    }
}
