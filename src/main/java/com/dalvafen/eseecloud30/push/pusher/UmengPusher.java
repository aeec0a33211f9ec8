/*
 * Umeng push channel on top of CommonPusher: register passes straight through to the superclass
 * and returns its result. The registration id, alias calls, enable/disable and the stopped check
 * do nothing of their own and return null or false.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.content.Context;

import com.dalvafen.bussiness.push.PushCallback;

public class UmengPusher extends CommonPusher {

    private static final String TAG = "UmengPusher";

    protected UmengPusher(PushConfig config) {
        super(config);
    }

    @Override
    public boolean register(PushCallback callback) {
        boolean regResult = super.register(callback);
        return regResult;
    }

    @Override
    public String getRegId() {
        // No registration id is tracked, so callers always get null from this channel.
        return null;
    }

    @Override
    public void setAlias(String alias, String uid, PushCallback callback) {
    }

    @Override
    public void deleteAlias(String alias, String uid, PushCallback callback) {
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
