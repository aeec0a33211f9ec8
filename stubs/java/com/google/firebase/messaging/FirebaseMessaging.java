package com.google.firebase.messaging;

import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Stand-in for Firebase Cloud Messaging (not served by the registry; no Google server here).
 * Turning auto-init on makes this device's token, which FirebaseInstanceId hands out.
 */
public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void setAutoInitEnabled(boolean enabled) {
        // Off is ignored here; in FCM it stops token auto-creation.
        if (enabled) {
            FirebaseInstanceId.getInstance().createTokenIfAbsent();
        }
    }
}
