package com.dalvafen.bussiness.device.ptz;

/**
 * 云台预置位
 */
public interface PTZPreset {
    /** 位置号 */
    int getPosition();

    /** 设备上的预置位值 */
    int value();

    String getName();

    /** 转到该预置位 */
    void go();

    /** 删除该预置位 */
    void delete();
}
