/*
 * Connects the shared pusher lifecycle to HeytapPushManager. register first runs the base
 * registration, and only if that succeeds does it start the Heytap SDK and register with the
 * config's app key and the OppoConfig app secret. The registration ID arrives later in onRegister
 * and is then passed to onTokenAvailable. getRegId returns null until then, and again after
 * unregister.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.content.Context;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.dalvafen.bussiness.push.PushCallback;

public class OppoPusher extends CommonPusher {

    private String mRegId;

    protected OppoPusher(PushConfig config) {
        super(config);
    }

    @Override
    public boolean register(final PushCallback callback) {
        boolean result = super.register(callback);
        if (result) {
            HeytapPushManager.init(getConfig().getContext(), false);
            // The cast requires this pusher to be built from an OppoConfig; any other PushConfig
            // subclass throws ClassCastException here.
            HeytapPushManager.register(getConfig().getContext(), getConfig().getAPPKey(), ((OppoConfig) getConfig()).getAppSecret(), new ICallBackResultService() {
                @Override
                public void onRegister(int code, String registerID) {
                    // A non-zero code is ignored, so a failed registration leaves mRegId unchanged
                    // and reports no token.
                    if (code == 0) {
                        mRegId = registerID;
                        onTokenAvailable(registerID);
                    }
                }

                @Override
                public void onUnRegister(int code) {
                }

                @Override
                public void onSetPushTime(int code, String pushTime) {
                }

                @Override
                public void onGetPushStatus(int code, int status) {
                }

                @Override
                public void onGetNotificationStatus(int code, int status) {
                }

                @Override
                public void onError(int code, String errCode) {
                }
            });
        }
        return result;
    }

    @Override
    public String getRegId() {
        return mRegId;
    }

    @Override
    public void enable() {
        HeytapPushManager.getRegister();
        HeytapPushManager.resumePush();
    }

    @Override
    public void disable() {
    }

    @Override
    public void unregister() {
        super.unregister();
        HeytapPushManager.unRegister();
        mRegId = null;
    }

    @Override
    public boolean isPushStopped(Context context) {
        return false;
    }
}
