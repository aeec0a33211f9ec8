/*
 * Records whether a worker won the race in claimFirst (SUCCESS) or lost or failed (FAIL).
 */
package com.drabenix.ads.core;

/**
 * 渠道在竞争中的结果
 */
public enum WorkerState {
    SUCCESS, FAIL
}
