/*
 * One loaded draw video ad, identified in reports by its uuid.
 */
package com.bravonor.adsdk.Interface;

/**
 * 一条 Draw 视频广告
 */
public interface DrawModelAd {
    String getNativeUuid();
}
