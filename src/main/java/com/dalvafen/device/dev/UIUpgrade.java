/*
 * Compares levels by declaration order: LevelV2.is(LevelV1) is true, LevelV1.is(LevelV2) is false,
 * and is(null) is false.
 */
package com.dalvafen.device.dev;

/**
 * 添加设备界面的 UI 版本
 */
public enum UIUpgrade {
    LevelV1,
    LevelV2;

    /**
     * 是否达到指定的 UI 版本
     */
    public boolean is(UIUpgrade level) {
        return level != null && ordinal() >= level.ordinal();
    }
}
