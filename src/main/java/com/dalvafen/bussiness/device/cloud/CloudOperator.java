/*
 * Both calls take a cloud type, token prefix and path, return nothing, and deliver the resulting
 * string through a BusCallback.
 */
package com.dalvafen.bussiness.device.cloud;

import com.dalvafen.bussiness.bus.BusCallback;

/**
 * 访问云存储内容：取缩略图和给播放地址签名
 */
public interface CloudOperator {
    void getThumbnail(int cloudType, int tokenPrefix, String path, BusCallback<String> callback);

    void signContent(int cloudType, int tokenPrefix, String path, BusCallback<String> callback);
}
