/*
 * Kinds of ad creative.
 */
package com.ab.ads.abadinterface.enums;

/**
 * 素材类型: 单图、多图、视频。
 */
public enum AdCreativeType {
    kSingleImage,
    kMultiImage,
    kVideo
}
