package com.huawei.hms.push;

/** Stand-in for an HMS push message (see HmsInstanceId); the app reads nothing from it. */
public class RemoteMessage {
}
