/*
 * Forwards every non-null broadcast intent it receives to
 * PushNotificationManager.handleOpenNotification, which does all the handling.
 */
package com.dalvafen.eseecloud30.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvafen.eseecloud30.push.pusher.PushNotificationManager;

/**
 * 消息推送处理
 */
public class PushHandleReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null != intent){
            PushNotificationManager.getInstance().handleOpenNotification(context,intent);
        }
    }
}
