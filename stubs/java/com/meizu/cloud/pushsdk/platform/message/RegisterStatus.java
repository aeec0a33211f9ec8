package com.meizu.cloud.pushsdk.platform.message;

/** Stand-in (see com.meizu.cloud.pushsdk.PushManager): the outcome of a register. */
public class RegisterStatus {
    private final String mPushId;

    public RegisterStatus(String pushId) {
        mPushId = pushId;
    }

    public String getPushId() {
        return mPushId;
    }
}
