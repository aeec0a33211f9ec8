package com.meizu.cloud.pushsdk.handler;

/** Stand-in (see com.meizu.cloud.pushsdk.PushManager): a clicked message's own content. */
public class MzPushMessage {
    private final String mSelfDefineContent;

    public MzPushMessage(String selfDefineContent) {
        mSelfDefineContent = selfDefineContent;
    }

    public String getSelfDefineContentString() {
        return mSelfDefineContent;
    }
}
