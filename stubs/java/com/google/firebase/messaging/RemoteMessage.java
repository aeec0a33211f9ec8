package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for an FCM message (see FirebaseMessaging), read from a Bundle: the keys below are the
 * message's own fields, every other string value is its data payload.
 */
public class RemoteMessage {
    private static final String KEY_FROM = "from";
    private static final String KEY_COLLAPSE = "collapse_key";
    private static final String KEY_ID = "message_id";
    private static final String KEY_TYPE = "message_type";
    private static final String KEY_TO = "to";
    private static final String KEY_PRIORITY = "priority";
    private static final String KEY_BODY = "notification_body";

    private final Bundle mBundle;

    public RemoteMessage(Bundle bundle) {
        mBundle = bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : mBundle.keySet()) {
            Object value = mBundle.get(key);
            // Only the seven keys above are dropped; FCM's getData also leaves out its own keys
            // that start with google. or gcm.
            if (value instanceof String && !isField(key)) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    private static boolean isField(String key) {
        return KEY_FROM.equals(key) || KEY_COLLAPSE.equals(key) || KEY_ID.equals(key)
                || KEY_TYPE.equals(key) || KEY_TO.equals(key) || KEY_PRIORITY.equals(key)
                || KEY_BODY.equals(key);
    }

    public String getCollapseKey() {
        return mBundle.getString(KEY_COLLAPSE);
    }

    public String getFrom() {
        return mBundle.getString(KEY_FROM);
    }

    public String getMessageId() {
        return mBundle.getString(KEY_ID);
    }

    public String getMessageType() {
        return mBundle.getString(KEY_TYPE);
    }

    public String getTo() {
        return mBundle.getString(KEY_TO);
    }

    public int getOriginalPriority() {
        return mBundle.getInt(KEY_PRIORITY);
    }

    public Notification getNotification() {
        String body = mBundle.getString(KEY_BODY);
        // Holds only a body; FCM's notification also carries a title, icon and other fields.
        return body == null ? null : new Notification(body);
    }

    public static class Notification {
        private final String mBody;

        Notification(String body) {
            mBody = body;
        }

        public String getBody() {
            return mBody;
        }
    }
}
