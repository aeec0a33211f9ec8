package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for JPush's Android SDK (not served by the registry; no JPush server here). init makes
 * a registration id on this device and hands it to the app the way the SDK does, through the
 * REGISTRATION broadcast to the app's own receiver. Messages arrive only from a test or a user.
 */
public class JPushInterface {
    private static final String ACTION_REGISTRATION = "cn.jpush.android.intent.REGISTRATION";
    private static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    private static final String KEY_ID = "registration_id";

    private static boolean sStopped;
    private static BasicPushNotificationBuilder sBuilder;

    /**
     * Unlike the SDK, which gets the registration id from the JPush server, this makes a random
     * UUID, keeps it in the app's own preferences and reuses it on later calls.
     */
    public static void init(Context context) {
        String id = getRegistrationID(context);
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString(KEY_ID, id).apply();
        }
        sStopped = false;
        context.sendBroadcast(new Intent(ACTION_REGISTRATION).setPackage(context.getPackageName())
                .putExtra(EXTRA_REGISTRATION_ID, id));
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_ID, "");
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        sBuilder = builder;
    }

    public static void resumePush(Context context) {
        sStopped = false;
    }

    public static void stopPush(Context context) {
        sStopped = true;
    }

    public static boolean isPushStopped(Context context) {
        return sStopped;
    }

    /** The stand-in posts no notifications of its own, so there is nothing to clear. */
    public static void clearAllNotifications(Context context) {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
    }
}
