/*
 * One loaded video patch ad, identified in reports by its uuid.
 */
package com.bravonor.adsdk.Interface;

/**
 * 一条视频贴片广告
 */
public interface NativeVideoPatchAdResponse {
    String getNative_uuid();
}
