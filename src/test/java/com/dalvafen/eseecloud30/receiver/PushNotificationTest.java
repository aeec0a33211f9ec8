/*
 * Covers turning a received push into a notification and opening a push. The first test feeds a
 * JPush-shaped message to JPushMessageReceiver and inspects the single notification posted. open()
 * sends a handle-push broadcast to PushHandleReceiver and polls for the activity it starts. It is
 * used to show that the same content leads to login before sign-in and to the home screen after.
 * The last test drives a signed-in home screen to AlarmDisplayActivity and checks the message it
 * receives.
 */
package com.dalvafen.eseecloud30.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.bravora.modulemain.mvpdisplay.activity.AlarmDisplayActivity;
import com.dalvafen.http.HttpTestSupport;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.modulelogin.Wait;
import com.dalvafen.cloud.CloudApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A received push becomes a notification (A17); opening one leads to its screen (A18). */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void aJPushAlarmIsShownAsANotification() {
        // The action and extra keys follow JPush's receiver form; the extra is a JSON object
        // carrying the uid, message code and event time.
        Intent message = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MESSAGE", "Motion")
                .putExtra("cn.jpush.android.EXTRA", "{\"uid\":\"CAM001\",\"MSG\":\"01\",\"event_time\":\"1700\"}");
        new JPushMessageReceiver().onReceive(mContext, message);

        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted for one message.
        assertEquals(1, shadowOf(manager).size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // The expected text joins the uid, the message text and a third field that the receiver
        // derives from the extras.
        assertEquals("CAM001:Motion:2", shadowOf(shown).getContentText().toString());
        assertEquals("push", shown.getChannelId());
    }

    /**
     * Broadcasts the handle-push action with the content and returns the first activity started
     * afterwards. Polling covers the case where the device list is reloaded before the screen
     * opens.
     */
    private Intent open(String content) {
        new PushHandleReceiver().onReceive(mContext, new Intent(ApplicationHelper.HANDLE_PUSH_MESSAGE_ACTION)
                .putExtra(ApplicationHelper.BUNDLE_KEY_CONTENT, content));
        // Where the device list is reloaded first, the screen opens once it has come.
        Intent[] next = new Intent[1];
        // A one-element array lets the lambda store the intent, since captured locals must be
        // effectively final; getNextStartedActivity consumes each intent as it returns it.
        Wait.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void openingAPushGoesToLoginOrToHomeWithTheContent() throws Exception {
        // No session exists yet, because the server has not been started, so the content leads to
        // the login screen.
        assertEquals("com.dalvafen.modulelogin.activity.UserLoginActivity",
                open("CAM001:md:2:1700").getComponent().getClassName());

        CloudApiServer server = HttpTestSupport.start();
        try {
            HttpTestSupport.register(server, "push@example.com", DisplayTests.PASSWORD);
            HttpTestSupport.signIn("push@example.com", DisplayTests.PASSWORD);
            // After sign-in the same content leads to the home screen instead and travels in its
            // extras.
            Intent home = open("CAM001:md:2:1700");
            assertEquals("com.bravora.modulemain.activity.MainActivity", home.getComponent().getClassName());
            assertEquals("CAM001:md:2:1700", home.getStringExtra(ApplicationHelper.BUNDLE_KEY_CONTENT));
        } finally {
            // Stopped in finally so that a failed assertion still releases the server.
            server.stop();
        }
    }

    @Test
    public void anAlarmOpenedWithHomeShownGoesToItsAlarmPlayback() throws Exception {
        // Signs in with one camera, A2001, and keeps the server for the alarm lookup.
        CloudApiServer server = DisplayTests.start("A2001", 1);
        try {
            // Signed in, home shown; the push as JPush's receiver builds it: uid, event, channel, time (no device time).
            Intent alarm = DisplayTests.push("A2001", "A2001:md:0:1700000000", AlarmDisplayActivity.class);

            assertEquals("A2001", alarm.getStringExtra("uid_key"));
            AlertMessageInfo info = (AlertMessageInfo) alarm.getSerializableExtra("message_info");
            // The time is taken from the last field of the content.
            assertEquals(1700000000L, info.getTime());
            // The content carries no device time, so this field stays 0.
            assertEquals(0L, info.getDev_time());
        } finally {
            server.stop();
        }
    }
}
