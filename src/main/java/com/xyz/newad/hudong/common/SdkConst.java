package com.xyz.newad.hudong.common;

/**
 * SDK 常量
 */
public final class SdkConst {
    /** 通知栏广告请求的附加参数（__EXTRA__） */
    public static String notificationParam = "notification";
}
