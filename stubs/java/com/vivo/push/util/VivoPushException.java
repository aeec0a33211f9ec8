package com.vivo.push.util;

/** Stand-in (see com.vivo.push.PushClient): the SDK's error. */
public class VivoPushException extends Exception {
    public VivoPushException(String message) {
        super(message);
    }
}
