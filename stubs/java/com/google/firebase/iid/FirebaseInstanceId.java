package com.google.firebase.iid;

import java.io.IOException;
import java.util.UUID;

/** Stand-in for Firebase's instance id (see FirebaseMessaging): holds the token made locally. */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private volatile String mToken;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** Null until messaging's auto-init has made a token. */
    public String getToken() {
        return mToken;
    }

    public synchronized void createTokenIfAbsent() {
        if (mToken == null) {
            // The token is random and made locally; the real one is issued by Firebase's servers.
            mToken = UUID.randomUUID().toString().replace("-", "");
        }
    }

    public void deleteInstanceId() throws IOException {
        mToken = null;
    }
}
