/*
 * Error log types; CRASH has code 1, read through getAdType.
 */
package com.ab.ads.enums;

/**
 * 错误日志的类型。
 */
public enum AdErrorType {
    CRASH(1);

    private final int adType;

    AdErrorType(int adType) {
        this.adType = adType;
    }

    public int getAdType() {
        return adType;
    }
}
