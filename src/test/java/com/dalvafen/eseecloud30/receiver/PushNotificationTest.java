package com.dalvafen.eseecloud30.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.ApplicationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A received push becomes a notification (A17); opening one leads to its screen (A18). */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void aJPushAlarmIsShownAsANotification() {
        Intent message = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MESSAGE", "Motion")
                .putExtra("cn.jpush.android.EXTRA", "{\"uid\":\"CAM001\",\"MSG\":\"01\",\"event_time\":\"1700\"}");
        new JPushMessageReceiver().onReceive(mContext, message);

        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("CAM001:Motion:2", shadowOf(shown).getContentText().toString());
        assertEquals("push", shown.getChannelId());
    }

    private Intent open(String content) {
        new PushHandleReceiver().onReceive(mContext, new Intent(ApplicationHelper.HANDLE_PUSH_MESSAGE_ACTION)
                .putExtra(ApplicationHelper.BUNDLE_KEY_CONTENT, content));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void openingAPushGoesToLoginOrToHomeWithTheContent() {
        assertEquals("com.dalvafen.modulelogin.activity.UserLoginActivity",
                open("CAM001:md:2:1700").getComponent().getClassName());

        UserCache.getInstance().setAccessToken("token-1-x");
        Intent home = open("CAM001:md:2:1700");
        assertEquals("com.bravora.modulemain.activity.MainActivity", home.getComponent().getClassName());
        assertEquals("CAM001:md:2:1700", home.getStringExtra(ApplicationHelper.BUNDLE_KEY_CONTENT));
    }
}
