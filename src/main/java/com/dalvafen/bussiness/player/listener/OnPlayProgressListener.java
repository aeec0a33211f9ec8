/*
 * Receives the current position and the total length as a pair, which is enough to draw a progress
 * bar.
 */
package com.dalvafen.bussiness.player.listener;

/**
 * 播放进度（秒）
 */
public interface OnPlayProgressListener {
    void onProgress(int currentSeconds, int totalSeconds);
}
