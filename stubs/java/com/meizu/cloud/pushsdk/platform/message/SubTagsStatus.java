package com.meizu.cloud.pushsdk.platform.message;

/** Stand-in (see com.meizu.cloud.pushsdk.PushManager): a status the app does not read. */
public class SubTagsStatus {
}
