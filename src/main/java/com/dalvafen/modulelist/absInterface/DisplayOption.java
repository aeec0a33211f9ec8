/*
 * Declares a cache of settings for one device. It holds on/off switches for audio, cruise and PTZ
 * support, and per-channel integers for scene, display mode, install mode and last picture
 * definition. It also holds device-wide values such as aspect, timezone, play type and split mode,
 * plus a device-option fetch flag and a dormancy flag. Each getter has a matching setter; the
 * aspect mode and value share one setter.
 */
package com.dalvafen.modulelist.absInterface;

/**
 * 用于缓存设备配置信息
 */
public interface DisplayOption {

    /**
     * 声音是否默认开启         默认关闭
     */
    boolean isAudioEnabled();

    void setAudioEnabled(boolean enable);

    boolean isCruiseEnabled();

    void setCruiseEnabled(boolean enable);

    boolean isSupportPTZ();

    void setSupportPTZ(boolean supportPTZ);

    /**
     * Scene, display mode and install mode take a channel, so each channel keeps its own value.
     * Their setters take the value first and the channel second.
     */
    int getScene(int channel);

    void setScene(int scene, int channel);

    int getDisplayMode(int channel);

    void setDisplayMode(int mode, int channel);

    int getInstallMode(int channel);

    void setInstallMode(int install, int channel);

    int getAspectMode();

    float getAspectValue();

    /**
     * @param aspectMode 画面比例模式
     * @param value 比例值（以两位小数精度保存）
     */
    void setAspect(int aspectMode, float value);

    void setTimezone(int value);

    int getTimezone();

    void setPlayType(int type);

    int getPlayType();

    boolean canGetDeviceOption();

    void resetGetDeviceOption(boolean canGet);

    void clearAllOption();

    void setLastBackToTFTime(int time);

    int getLastBackToTFTime();

    void setLastBackToCloudTime(int time);

    int getLastBackToCloudTime();

    void setDormancy(boolean isDormancy);

    boolean isDormancy();

    void cacheSplitMode(int splitMode);

    int getCacheSplitMode();

    /**
     * 设置上次画质
     * @param definition 0=标清 1=高清 2=超清(目前只有标清和高清)
     */
    void setLastDefinition(int channel, int definition);

    /**
     * 获取上次画质
     * @param channel
     * @return 0=标清 1=高清 2=超清(目前只有标清和高清)【默认为高清，即默认是1】
     */
    int getLastDefinition(int channel);
}
