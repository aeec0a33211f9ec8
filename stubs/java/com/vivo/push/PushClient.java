package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.vivo.push.util.VivoPushException;

import java.util.UUID;

/**
 * Stand-in for vivo's push SDK (not served by the registry; no vivo server here). It is supported
 * where vivo's push service app is installed; initialize needs the app id in the manifest's
 * meta-data; turning push on makes a registration id on this device and answers state 0 through
 * the SDK's own listener.
 */
public class PushClient {
    private static PushClient sInstance;
    private final Context mContext;
    private final SharedPreferences mPrefs;

    private PushClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mPrefs = mContext.getSharedPreferences("vivo_standin", Context.MODE_PRIVATE);
    }

    public static synchronized PushClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushClient(context);
        }
        return sInstance;
    }

    public void initialize() throws VivoPushException {
        try {
            ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(
                    mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || info.metaData.get("com.vivo.push.app_id") == null) {
                throw new VivoPushException("com.vivo.push.app_id is not set");
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new VivoPushException(e.getMessage());
        }
    }

    public boolean isSupport() {
        try {
            mContext.getPackageManager().getPackageInfo("com.vivo.pushservice", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The listener is always answered at once with 0, and no vivo server is contacted, whereas the
     * real SDK answers asynchronously after contacting vivo's server and can report failure codes.
     */
    public void turnOnPush(IPushActionListener listener) {
        if (!mPrefs.contains("reg_id")) {
            mPrefs.edit().putString("reg_id", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        if (listener != null) {
            listener.onStateChanged(0);
        }
    }

    public void turnOffPush(IPushActionListener listener) {
        mPrefs.edit().remove("reg_id").apply();
        if (listener != null) {
            listener.onStateChanged(0);
        }
    }

    public String getRegId() {
        return mPrefs.getString("reg_id", null);
    }
}
