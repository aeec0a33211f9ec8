package com.kf5.sdk.im.entity;

/**
 * Stand-in for the KF5 help-desk SDK (not available): the send state of a chat message.
 */
public class Status {
    public static final int SENDING = 0;
    public static final int SUCCESS = 1;
    public static final int FAILED = 2;
}
