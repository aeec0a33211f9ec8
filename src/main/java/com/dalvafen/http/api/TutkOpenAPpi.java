/*
 * One public static flag, false until some code assigns it.
 */
package com.dalvafen.http.api;

/**
 * TUTK 推送开关：由 TutkPusher 按 ODM 配置设置，本地模式下决定是否仍可推送。
 */
public class TutkOpenAPpi {

    public static boolean isSupportTutkPush = false;
}
