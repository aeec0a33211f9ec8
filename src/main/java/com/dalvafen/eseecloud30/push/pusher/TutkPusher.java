/*
 * A pusher with no remote registration. Both the constructor and each successful register copy
 * whether an enabled TUTK ODM entry exists into TutkOpenAPpi.isSupportTutkPush, which
 * PushNotificationManager reads when a notification is opened. The registration ID is null, and
 * enable and disable do nothing.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.content.Context;

import com.dalvafen.bussiness.push.PushCallback;
import com.dalvafen.http.api.TutkOpenAPpi;

public class TutkPusher extends CommonPusher {

    protected TutkPusher(PushConfig config) {
        super(config);
        // getConfig().getContext() must already be set here, as PushConfig.config does before
        // building a pusher.
        TutkOpenAPpi.isSupportTutkPush = TutkConfig.isSupport(getConfig().getContext());
    }

    @Override
    public boolean register(PushCallback cb) {
        boolean result = super.register(cb);
        if (result) {
            TutkOpenAPpi.isSupportTutkPush = TutkConfig.isSupport(getConfig().getContext());
        }
        return result;
    }

    @Override
    public String getRegId() {
        return null;
    }

    @Override
    public void enable() {

    }

    @Override
    public void disable() {

    }

    @Override
    public boolean isPushStopped(Context context) {
        return false;
    }
}
