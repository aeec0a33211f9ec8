/*
 * Reports the width and height of a render surface once it exists.
 */
package com.dalvafen.bussiness.player.listener;

/**
 * 渲染窗口已创建
 */
public interface SurfaceCallback {
    void onSurfaceCreated(int width, int height);
}
