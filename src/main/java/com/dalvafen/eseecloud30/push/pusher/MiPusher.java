/*
 * Xiaomi push wrapper. A successful base register logs the app key and id, then passes them to
 * MiPushClient.registerPush. unregister clears notifications and unregisters before the base class
 * clears state. enable and disable do nothing, and getRegId asks MiPushClient on each call, since
 * mSupport stays true in this class.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.content.Context;

import com.dalvafen.bussiness.push.PushCallback;
import com.dalvafen.device.utils.LogcatUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

public class MiPusher extends CommonPusher {

    private static final String TAG = "MiPusher";
    private boolean mSupport = true;

    protected MiPusher(PushConfig config) {
        super(config);
    }

    @Override
    public boolean register(PushCallback pushCallback) {
        boolean result = super.register(pushCallback);
        if (result) {
            LogcatUtil.d(TAG, "register: --> appKey:" + getConfig().getAPPKey() + "  appId: " + getConfig().getAPPID());
            MiPushClient.registerPush(getConfig().getContext(), getConfig().getAPPID(),
                    getConfig().getAPPKey());
        }

        return result;
    }

    @Override
    public void disable() {

    }

    @Override
    public void enable() {

    }

    @Override
    public void unregister() {
        MiPushClient.clearNotification(getConfig().getContext());
        MiPushClient.unregisterPush(getConfig().getContext());
        super.unregister();
    }

    @Override
    public String getRegId() {

        return mSupport ? MiPushClient.getRegId(getConfig().getContext()) : null;
    }

    @Override
    public boolean isPushStopped(Context context) {

        return false;
    }
}
