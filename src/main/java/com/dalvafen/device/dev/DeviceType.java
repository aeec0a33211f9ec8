/*
 * Each constant wraps a string equal to its own identifier, so getName() returns the same text as
 * name().
 */
package com.dalvafen.device.dev;

/**
 * 设备类型：添加方式（ODM 配置的 configWay 即序号，3、4 为 ID 录入与批量导入）
 * 与局域网搜索回复中的设备型号
 */
public enum DeviceType {
    /** 扫码添加 */
    LINKVISUAL_SCAN("LINKVISUAL_SCAN"),
    /** 无线搜索(2.0) */
    WIRELESS_V2("WIRELESS_V2"),
    /** 局域网搜索 */
    LAN("LAN"),
    /** 云ID录入 */
    ID("ID"),
    /** 一体机（批量导入） */
    MULTIPLE_INTEGRATION("MULTIPLE_INTEGRATION"),
    /** 蓝牙配网 */
    BLUETOOTH("BLUETOOTH"),
    /** 二维码配网 */
    SCAN_DEVICE("SCAN_DEVICE"),
    TUYA_DEVICE("TUYA_DEVICE"),
    /** 一模多 */
    MULTIPLE_HUAYI("MULTIPLE_HUAYI"),
    /** 网关（型号） */
    GATEWAY("GATEWAY"),
    /** 录像机（型号） */
    NVR("NVR"),
    /** 平板录像机（型号） */
    TABLENVR("TABLENVR");

    /**
     * This string is stored apart from the constant, so renaming a constant without editing its
     * string would make getName and name() differ.
     */
    private final String name;

    DeviceType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
