package com.tencent.scanlib.auth;

import android.content.Context;

import com.tencent.cloud.auth.lib.Error;

/**
 * Stand-in for the QBar SDK's licence authorisation (not served). A licence check cannot be
 * passed by a stand-in: every init is refused through the listener.
 */
public class AuthManager {
    private static final AuthManager INSTANCE = new AuthManager();

    public interface OnAuthResultListener {
        void onInitResult(Error error);
    }

    public static AuthManager getInstance() {
        return INSTANCE;
    }

    public void init(String appId, String aesKey, Context context, OnAuthResultListener listener) {
        if (listener != null) {
            listener.onInitResult(new Error(Error.CODE_AUTH_REFUSED, "auth refused"));
        }
    }
}
