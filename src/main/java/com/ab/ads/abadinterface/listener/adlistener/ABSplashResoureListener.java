/*
 * Single no-argument callback for when splash resources are ready.
 */
package com.ab.ads.abadinterface.listener.adlistener;

/**
 * 开屏素材准备完成的通知，由媒体实现。
 */
public interface ABSplashResoureListener {
    void onResourceReady();
}
