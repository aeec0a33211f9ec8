package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Xiaomi's push SDK (not served by the registry; no Xiaomi server here). registerPush
 * makes a registration id on this device; the SDK reports it to an app's own push receiver, and
 * this app declares none, so it is read through getRegId.
 */
public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains("reg_id")) {
            prefs.edit().putString("reg_id", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    /**
     * Only the locally stored id is dropped; no Xiaomi server is told, unlike the real SDK's
     * unregister.
     */
    public static void unregisterPush(Context context) {
        prefs(context).edit().remove("reg_id").apply();
    }

    public static String getRegId(Context context) {
        return prefs(context).getString("reg_id", null);
    }

    /** The stand-in posts no notifications of its own, so there is nothing to clear. */
    public static void clearNotification(Context context) {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mipush_standin", Context.MODE_PRIVATE);
    }
}
