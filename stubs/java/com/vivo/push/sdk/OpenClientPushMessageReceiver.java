package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

/**
 * Stand-in (see com.vivo.push.PushClient): the app's vivo receiver. No vivo server delivers here,
 * so it receives nothing but a test's or a user's broadcast, which it leaves alone.
 */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    /**
     * Unlike vivo's receiver, this dispatches nothing to onNotificationMessageClicked.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }
}
