package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

/**
 * Stand-in for OPPO's Heytap push SDK (not served by the registry; no OPPO server here). Push is
 * supported where the Heytap push service app is installed; register makes a registration id on
 * this device and reports it through the SDK's own callback, onRegister with code 0.
 */
public class HeytapPushManager {
    private static final String[] SERVICE_PACKAGES = {"com.heytap.mcs", "com.coloros.mcs"};
    private static SharedPreferences sPrefs;
    private static ICallBackResultService sCallback;

    public static void init(Context context, boolean debug) {
        sPrefs = context.getSharedPreferences("heytap_standin", Context.MODE_PRIVATE);
    }

    public static boolean isSupportPush(Context context) {
        PackageManager pm = context.getPackageManager();
        for (String name : SERVICE_PACKAGES) {
            try {
                pm.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }

    public static void register(Context context, String appKey, String appSecret,
                                ICallBackResultService callback) {
        // appKey and appSecret go unused, and onRegister fires before register returns with a
        // locally made id; the Heytap SDK sends them to its push service and answers later.
        init(context, false);
        sCallback = callback;
        String id = sPrefs.getString("register_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sPrefs.edit().putString("register_id", id).apply();
        }
        if (callback != null) {
            callback.onRegister(0, id);
        }
    }

    /** Hands the current id to the registered callback again. */
    public static void getRegister() {
        if (sCallback != null && sPrefs != null && sPrefs.contains("register_id")) {
            sCallback.onRegister(0, sPrefs.getString("register_id", null));
        }
    }

    /** The stand-in never pauses delivery, so there is nothing to resume. */
    public static void resumePush() {
    }

    public static void unRegister() {
        if (sPrefs != null) {
            sPrefs.edit().remove("register_id").apply();
        }
        if (sCallback != null) {
            sCallback.onUnRegister(0);
        }
    }
}
