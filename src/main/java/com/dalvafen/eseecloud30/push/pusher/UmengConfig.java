/*
 * Push settings keyed by the name "UMENG", which selects the matching ODM push entry and app key
 * through PushConfig. configAndProductInstance builds a UmengPusher bound to this config, and
 * completion requires that entry to be enabled.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.bussiness.push.IPushFactory;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

public class UmengConfig extends PushConfig {

    public static final String TYPE_NAME = "UMENG";
    private static final IPushFactory.PlatformType PLATFORM_TYPE = IPushFactory.PlatformType.UMENG;

    @Override
    public String getName() {
        return TYPE_NAME;
    }

    @Override
    public String getAlias() {
        // The alias is the cached user name encoded by EncryptionUtil, or an empty string when no
        // user name is cached, so it changes with the logged-in user.
        String userName = UserCache.getInstance().getUserName();
        if (TextUtils.isEmpty(userName)) {
            return "";
        }
        return EncryptionUtil.encode(userName.getBytes(), true);
    }

    @Override
    public IPushFactory.PlatformType getPlatformType() {
        return PLATFORM_TYPE;
    }

    public static boolean isSupport() {
        return isODMSupported(name());
    }

    @Override
    public CommonPusher configAndProductInstance() {
        return new UmengPusher(this);
    }

    public static String name() {
        return TYPE_NAME;
    }

    @Override
    public boolean isCompleted(Context context) {
        return isSupport();
    }

}
