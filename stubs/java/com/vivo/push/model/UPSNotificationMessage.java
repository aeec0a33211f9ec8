package com.vivo.push.model;

/** Stand-in (see com.vivo.push.PushClient): a clicked notification; the app reads nothing from it. */
public class UPSNotificationMessage {
}
