package com.dalvafen.bussiness.device.cloud;

import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.device.event.EventProperty;

/**
 * 云存储的一段录像
 */
public interface CloudEventProperty extends EventProperty {
    /** 存储令牌前缀 */
    int getTokenPrefix();

    /** 缩略图，尚未取到为 null（首次调用时开始获取） */
    String getThumbnail();

    /** 播放列表在云存储中的路径 */
    String getPath();

    /** 云存储类型 */
    int getCloudType();

    /** 录像日期 */
    String getDate();

    /** 取签名后的播放地址 */
    void getUrl(BusCallback<String> callback);
}
