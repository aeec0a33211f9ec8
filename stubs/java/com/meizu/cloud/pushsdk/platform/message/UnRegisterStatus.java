package com.meizu.cloud.pushsdk.platform.message;

/** Stand-in (see com.meizu.cloud.pushsdk.PushManager): the outcome of an unregister. */
public class UnRegisterStatus {
}
