/*
 * vivo push SDK receiver. Its only override, the deprecated notification-click callback, just
 * delegates to the superclass, so click handling stays with the SDK.
 */
package com.dalvafen.eseecloud30.receiver;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

/**
 * vivo push receiver
 *
 */

public class VivoPushMessageReceiver extends OpenClientPushMessageReceiver {

    @Override
    @Deprecated
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        super.onNotificationMessageClicked(context, upsNotificationMessage);
    }
}
