package com.dalvafen.bussiness.listener;

/**
 * 截图结果回调
 */
public interface CaptureCallback {
    void onCapture(boolean success, int requestId, int channel);
}
