/*
 * Notified when playback has run to its end; it carries no arguments.
 */
package com.dalvafen.bussiness.player.listener;

/**
 * 回放播放到结尾的回调
 */
public interface OnPlayCompletionListener {
    void onPlayCompletion();
}
