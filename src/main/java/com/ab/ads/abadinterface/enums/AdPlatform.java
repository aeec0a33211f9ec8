/*
 * Inserting or reordering constants shifts ordinals, which ABAdFactory also uses as app id map
 * keys.
 */
package com.ab.ads.abadinterface.enums;

/**
 * 广告平台。声明顺序有意义: ordinal 与服务端下发的平台编号对应，也作为上报的平台码。
 */
public enum AdPlatform {
    kABPlatform,
    kGDTPlatform,
    kTTPlatform,
    kBDPlatform,
    kInMobiPlatform,
    kKSPlatform
}
