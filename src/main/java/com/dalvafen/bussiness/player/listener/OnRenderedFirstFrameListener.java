/*
 * Fired once the first frame of a device channel has been drawn.
 */
package com.dalvafen.bussiness.player.listener;

import com.dalvafen.bussiness.device.base.MonitorDevice;

/**
 * 首帧画面已渲染
 */
public interface OnRenderedFirstFrameListener {
    void onRenderedFirstFrame(MonitorDevice device, int channel);
}
