package com.dalvafen.bussiness.listener;

/**
 * 渲染前回调，在渲染线程上每帧调用
 */
public interface RenderListener {
    void beforeDraw();
}
