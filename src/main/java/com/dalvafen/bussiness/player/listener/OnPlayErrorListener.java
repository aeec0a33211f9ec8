/*
 * Reports a playback error as an error code, together with the device and channel where it
 * happened.
 */
package com.dalvafen.bussiness.player.listener;

import com.dalvafen.bussiness.device.base.MonitorDevice;

/**
 * 播放错误回调，错误码见 DevicePlayer.ERR_*
 */
public interface OnPlayErrorListener {
    void onPlayError(MonitorDevice device, int errorCode, int channel);
}
