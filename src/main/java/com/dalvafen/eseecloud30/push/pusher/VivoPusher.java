/*
 * Drives the vivo PushClient for one PushConfig. register runs the superclass registration, then
 * initializes the client once and turns push on; when the callback state is 0 it reports the
 * client's registration id through onTokenAvailable. unregister undoes the superclass registration
 * and turns push off.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.content.Context;

import com.dalvafen.bussiness.push.PushCallback;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;

/**
 * vivo 推送器
 */
public class VivoPusher extends CommonPusher {

    /**
     * Caches a successful initialize so later registers skip it; a failed attempt leaves it false,
     * so the next register retries.
     */
    private boolean mInitialize = false;
    /**
     * Only set by its initializer in this class, so getRegId always queries the client.
     */
    private boolean mSupport = true;

    protected VivoPusher(PushConfig config) {
        super(config);
    }

    private boolean initialize() {
        if (mInitialize) return true;

        try {
            PushClient.getInstance(getConfig().getContext()).initialize();
            mInitialize = true;
        } catch (VivoPushException e) {
            mInitialize = false;
        }
        return mInitialize;
    }

    @Override
    public boolean register(PushCallback callback) {
        boolean result = super.register(callback);

        // Push is turned on only after a successful superclass registration and client
        // initialization. The returned value reflects the superclass result alone, so it can be
        // true even when initialization failed.
        if (result && initialize()) {
            PushClient.getInstance(getConfig().getContext()).turnOnPush((state) -> {
                if (state == 0) {
                    // 获取状态码成功
                    onTokenAvailable(getRegId());
                }
            });
        }

        return result;
    }

    @Override
    public void unregister() {
        super.unregister();
        PushClient.getInstance(getConfig().getContext()).turnOffPush((state) -> {
        });
    }

    @Override
    public String getRegId() {
        if (mSupport) {
            return PushClient.getInstance(getConfig().getContext()).getRegId();
        }
        return null;
    }

    @Override
    public void disable() {
    }

    @Override
    public void enable() {
    }

    @Override
    public boolean isPushStopped(Context context) {
        return false;
    }
}
