package com.dalvafen.modulelist.absInterface;

/**
 * 设备的显示配置：本地缓存的画面设置、时区，以及预览与回放是否可用。
 */
public interface DisplayAPI {

    DisplayOption getCache();

    /**
     * 设备时区（小时），未知时为 null。
     */
    Integer getTimezone();

    /**
     * 夏令时偏移（小时）。
     */
    int getDST();

    /**
     * 设备时区与手机时区的差（毫秒）。
     */
    long getTimezoneOffset();

    boolean isLiveEnabled();

    boolean isPlaybackEnabled();
}
