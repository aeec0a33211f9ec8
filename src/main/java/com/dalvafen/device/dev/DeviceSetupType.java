/*
 * Fifteen plain constants naming device setup flows, with no fields or methods.
 */
package com.dalvafen.device.dev;

/**
 * 设备添加流程类型，决定 TaskCollections 中使用的步骤表。
 * 声明顺序不可改变：错误码中保存的是 ordinal。
 */
public enum DeviceSetupType {
    COMMON,
    BLUETOOTH,
    MONOPOLY,
    GATEWAY,
    TABLENVR,
    WIRED,
    GEN_NICK,
    SERVER,
    ID,
    LAN,
    IP,
    SHAKE,
    GROUP,
    SYNC_TEMP,
    QR,
}
