/*
 * These are the two states a channel's ad can be in. AdWorker sets ADSHOW on exposure and resets
 * the state to null in onPrepare.
 */
package com.drabenix.ads.common;

/**
 * 渠道广告状态：已加载、已展示
 */
public enum AdState {
    ADLOAD, ADSHOW
}
