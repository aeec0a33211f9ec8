/*
 * The render view uses this contract to report gestures, screen splitting and paging to its owner,
 * and to ask the owner which scene a panorama double tap should switch to. Click callbacks pass
 * the view size along with the touch point. Visibility callbacks pass the shown, hidden and
 * visible screens as index arrays.
 */
package com.dalvafen.bussiness.player.listener;

/**
 * 渲染窗口的手势、分屏和翻页变化
 */
public interface OnRenderChangedListener {
    void onSingleClicked(int w, int h, int x, int y);

    void onDoubleClicked(int w, int h, int x, int y);

    void onScaleZoomBack(float percent, float x, float y);

    void onPageChanged(int page, int pageCount, int screenCount, int index);

    void onScroll(int scrollX);

    void onScreenVisibilityChanged(int index, int[] shows, int[] hides, int[] visibles);

    void onSelectScreenChanged(boolean input, int preIndex, int index);

    /** 全景双击时切换到的场景 */
    int getScene4PanoramaDoubleTap();

    void onCruiseStop();

    void onFrameSizeChange(int channel);
}
