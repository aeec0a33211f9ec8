package com.heytap.msp.push.mode;

/** Stand-in (see HeytapPushManager): a pass-through message; the app reads nothing from it. */
public class DataMessage {
}
