/*
 * Posts and cancels app notifications through one NotificationManager. The constructor creates a
 * low-importance channel on Android O and later, named after the app label. getNotification
 * returns a preset builder on that channel; callers add content and post it with sendNotification
 * under an id, and cancelNotification removes it by the same id.
 */
package com.bravora.commonutils.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * 应用通知（下载进度等）
 */
public class NotificationUtil {

    private static final String CHANNEL_ID = "common_notification";

    private final NotificationManager mManager;

    public NotificationUtil(Context context) {
        mManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created only if missing; an existing channel's settings are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mManager.getNotificationChannel(CHANNEL_ID) == null) {
            mManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    AppVersionUtil.getAppName(context), NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * 通知的 Builder，id 为通知编号
     */
    public Notification.Builder getNotification(Context context, int id) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        // Falls back to the system download icon when the app has no icon resource, because a
        // notification needs a small icon to be posted.
        builder.setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
                : android.R.drawable.stat_sys_download)
                .setWhen(System.currentTimeMillis())
                .setOnlyAlertOnce(true);
        return builder;
    }

    public void sendNotification(int id, Notification.Builder builder) {
        // Posting again with the same id replaces the notification already shown.
        mManager.notify(id, builder.build());
    }

    public void cancelNotification(int id) {
        mManager.cancel(id);
    }
}
