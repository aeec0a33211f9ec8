/*
 * Receives the camera that was searched and a result code of 0, 1 or 2.
 */
package com.dalvafen.bussiness.device.event;

import com.dalvafen.bussiness.device.base.MonitorCamera;

/**
 * 搜索结果：0 找到录像，1 没有录像，2 失败
 */
public interface SearchSessionCallback {
    void onSearchResult(MonitorCamera camera, int resultCode);
}
