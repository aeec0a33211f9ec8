package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Meizu's push SDK (not served by the registry; no Meizu server here). register makes
 * a push id on this device and reports it the SDK's way, as a register status to the app's
 * MzPushMessageReceiver; unRegister drops it and reports that too.
 */
public class PushManager {

    /**
     * appId and appKey go unused here; the real SDK sends them to identify the app.
     */
    public static void register(Context context, String appId, String appKey) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("push_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("push_id", id).apply();
        }
        context.sendBroadcast(new Intent(MzPushMessageReceiver.ACTION_REGISTER_STATUS)
                .setPackage(context.getPackageName())
                .putExtra(MzPushMessageReceiver.EXTRA_PUSH_ID, id));
    }

    public static void unRegister(Context context, String appId, String appKey) {
        prefs(context).edit().remove("push_id").apply();
        context.sendBroadcast(new Intent(MzPushMessageReceiver.ACTION_UNREGISTER_STATUS)
                .setPackage(context.getPackageName()));
    }

    public static String getPushId(Context context) {
        return prefs(context).getString("push_id", null);
    }

    /** The stand-in posts no notifications of its own, so there is nothing to clear. */
    public static void clearNotification(Context context) {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("meizu_standin", Context.MODE_PRIVATE);
    }
}
