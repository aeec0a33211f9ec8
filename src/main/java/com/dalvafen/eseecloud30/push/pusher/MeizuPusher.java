/*
 * Meizu push SDK wrapper. A successful base register calls PushManager.register with the config's
 * app id and key. unregister clears notifications and unregisters with the same pair before the
 * base class clears state. enable and disable do nothing, and getRegId reads the push id from the
 * SDK, since mSupport is never changed in this class.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.content.Context;

import com.dalvafen.bussiness.push.PushCallback;
import com.meizu.cloud.pushsdk.PushManager;

public class MeizuPusher extends CommonPusher {

    private boolean mSupport = true;

    public MeizuPusher(PushConfig config) {
        super(config);
    }

    @Override
    public boolean register(PushCallback pushCallback) {
        boolean result = super.register(pushCallback);

        if (result) {
            PushManager.register(getConfig().getContext(),
                    getConfig().getAPPID(), getConfig().getAPPKey());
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
        PushManager.clearNotification(getConfig().getContext());
        PushManager.unRegister(getConfig().getContext(), getConfig().getAPPID(),
                getConfig().getAPPKey());
        super.unregister();
    }

    @Override
    public String getRegId() {

        return mSupport ? PushManager.getPushId(getConfig().getContext()) : null;
    }

    @Override
    public boolean isPushStopped(Context context) {

        return false;
    }
}
