/*
 * Declares the calls a settings screen makes to record one visit. The identifying calls (id,
 * channel, firmwareVersion, setDeviceModule) describe the device, and every other call notes one
 * changed setting or one action. Implementations keep these values until the entry is uploaded or
 * dropped with clearLogNotSave.
 */
package com.bravora.modulemain.helper.log;

import com.dalvafen.bussiness.log.IStsLogCollector;

/**
 * Collects what was changed during one visit to a device's settings. Entries without a device id
 * fail verification.
 */
public interface SettingLogCollector extends IStsLogCollector {

    void id(String id);

    void channel(int channel);

    void firmwareVersion(String version);

    void setDeviceModule(String model);

    void timezone(String timezone);

    void syncTime();

    void enableDayLightTime(boolean enable);

    void setDayLightTimeCountry(String country);

    void setDateFormat(String format);

    void enableAudio(boolean enable);

    void enablePromptSound(boolean enable);

    void setPromptLanguage(String language);

    void enableTimeRecord(boolean enable);

    void enableMotionPush(boolean enable);

    void setMotionSensitivity(String sensitivity);

    /**
     * In SettingLogger, channelKey becomes part of the entry key, so each channel's tone state is
     * stored separately.
     */
    void setWarnTome(String channelKey, int state);

    void setVideoDefinition(String definition);

    void mode(String mode);

    void imageStyle(String style);

    void imageAcquisition(String frequency);

    void setConvenientSetting(String setting);

    void changeWifi();

    void upgradeFirmware();

    /**
     * 0 reboot, 1 reset, 2 rebuild keeping messages, 3 rebuild clearing messages.
     */
    void setDeviceReset(int type);

    /** Drops the collected entry without uploading it. */
    void clearLogNotSave();
}
