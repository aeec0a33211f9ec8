/*
 * Callback fired for each frame with its timestamp, a result code and the channel it came from.
 */
package com.dalvafen.bussiness.player.listener;

/**
 * 每帧画面的回调
 */
public interface FrameResultListener {
    void onFrame(long timestamp, int resultCode, int channel);
}
