/*
 * Maps each reporting platform to an AdPlatform value. The code is that value's ordinal, so
 * reordering AdPlatform changes every reported platform code.
 */
package com.ab.ads.constants;

import com.ab.ads.abadinterface.enums.AdPlatform;

/**
 * 上报使用的平台类型，平台码与 {@link AdPlatform} 的 ordinal 相同。
 */
public enum AdPlatformType {
    TT(AdPlatform.kTTPlatform),
    GDT(AdPlatform.kGDTPlatform),
    BD(AdPlatform.kBDPlatform),
    KS(AdPlatform.kKSPlatform),
    BELLALOR(AdPlatform.kABPlatform);

    private final AdPlatform platform;

    AdPlatformType(AdPlatform platform) {
        this.platform = platform;
    }

    public int getPlatformType() {
        return platform.ordinal();
    }
}
