/*
 * Gathers one settings visit into a single statistics entry. The static slot sMemory points at the
 * visit in progress. Every constructor call claims that slot and restoreFromMemory hands it back.
 * afterUpload and clearLogNotSave release it, but only while this instance still holds it. Device
 * identity is kept in separate fields and each change goes into an ordered map. beforeGenContent
 * copies both into the entry through put, identity first.
 */
package com.bravora.modulemain.helper.log;

import com.dalvafen.http.log.CommonStsLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One settings visit. The main settings screen creates it; the sub-screens it opens add to the
 * same entry through restoreFromMemory, and the main screen uploads it when it closes. Uploading
 * or clearing ends the entry, so the next visit starts a new one.
 */
public class SettingLogger extends CommonStsLog implements SettingLogCollector {
    //日志类型
    public static final String LOG_DEVICE_SETTING = "DeviceSetting";

    //日志键值
    public static final String LOG_KEY_DEVICE_ID = "DeviceID";
    public static final String LOG_KEY_CHANNEL = "Channel";
    public static final String LOG_KEY_FIRMWARE = "FwVer";
    public static final String LOG_KEY_DEVICE_MODEL = "Model";

    /**
     * Only one visit is tracked at a time: a second new SettingLogger replaces the first here, and
     * the first can then no longer clear this slot.
     */
    private static SettingLogger sMemory;

    private String mId;
    /**
     * -1 marks the channel as unset; beforeGenContent writes Channel only for 0 or more.
     */
    private int mChannel = -1;
    private String mFirmwareVersion;
    private String mModel;
    /** The settings changed, by log key, in the order they were changed. */
    private final Map<String, Object> mChanges = new LinkedHashMap<>();

    /**
     * Registering here means that even the instance restoreFromMemory creates becomes the current
     * visit.
     */
    public SettingLogger() {
        sMemory = this;
    }

    /** The entry of the settings visit in progress, or a new one when there is none. */
    public static SettingLogger restoreFromMemory() {
        // With no visit in progress, the new instance is both returned and stored, so the next
        // call returns the same object.
        if (sMemory == null) {
            return new SettingLogger();
        }
        return sMemory;
    }

    @Override
    protected void beforeGenContent() {
        // DeviceID is put even when mId is null; verifySelf returns false in that case, so a
        // missing id fails the whole entry instead of just leaving the key out.
        put(LOG_KEY_DEVICE_ID, mId);
        if (mChannel >= 0) {
            put(LOG_KEY_CHANNEL, mChannel);
        }
        if (mFirmwareVersion != null) {
            put(LOG_KEY_FIRMWARE, mFirmwareVersion);
        }
        if (mModel != null) {
            put(LOG_KEY_DEVICE_MODEL, mModel);
        }
        // Changes follow the identity keys, in the order each key was first recorded.
        for (Map.Entry<String, Object> entry : mChanges.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    protected boolean verifySelf() {
        return mId != null;
    }

    @Override
    protected void afterUpload() {
        // The uploader reads the content later on its own thread, so the changes stay; only the
        // visit ends.
        if (sMemory == this) {
            sMemory = null;
        }
    }

    @Override
    public String getSource() {
        return LOG_DEVICE_SETTING;
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    public void clearLogNotSave() {
        // Only the changes are cleared; id, channel, firmware and model stay on this object.
        mChanges.clear();
        if (sMemory == this) {
            sMemory = null;
        }
    }

    @Override
    public void id(String id) {
        mId = id;
    }

    @Override
    public void channel(int channel) {
        mChannel = channel;
    }

    @Override
    public void firmwareVersion(String version) {
        mFirmwareVersion = version;
    }

    @Override
    public void setDeviceModule(String model) {
        mModel = model;
    }

    @Override
    public void timezone(String timezone) {
        // A repeated change overwrites the value but keeps the key's first position. For example,
        // timezone("A"), then syncTime(), then timezone("B") yields Timezone=B ahead of SyncTime.
        mChanges.put("Timezone", timezone);
    }

    @Override
    public void syncTime() {
        mChanges.put("SyncTime", 1);
    }

    @Override
    public void enableDayLightTime(boolean enable) {
        // Booleans are stored as 1 or 0; for example, enableDayLightTime(false) records Dst=0.
        mChanges.put("Dst", enable ? 1 : 0);
    }

    @Override
    public void setDayLightTimeCountry(String country) {
        mChanges.put("DstCountry", country);
    }

    @Override
    public void setDateFormat(String format) {
        mChanges.put("DateFormat", format);
    }

    @Override
    public void enableAudio(boolean enable) {
        mChanges.put("Audio", enable ? 1 : 0);
    }

    @Override
    public void enablePromptSound(boolean enable) {
        mChanges.put("PromptSound", enable ? 1 : 0);
    }

    @Override
    public void setPromptLanguage(String language) {
        mChanges.put("PromptLanguage", language);
    }

    @Override
    public void enableTimeRecord(boolean enable) {
        mChanges.put("TimeRecord", enable ? 1 : 0);
    }

    @Override
    public void enableMotionPush(boolean enable) {
        mChanges.put("MotionPush", enable ? 1 : 0);
    }

    @Override
    public void setMotionSensitivity(String sensitivity) {
        mChanges.put("MotionSensitivity", sensitivity);
    }

    @Override
    public void setWarnTome(String channelKey, int state) {
        // Each channel key gets its own entry: channelKey "2" with state 1 records WarnTone_2=1
        // and leaves other channels' values alone.
        mChanges.put("WarnTone_" + channelKey, state);
    }

    @Override
    public void setVideoDefinition(String definition) {
        mChanges.put("Definition", definition);
    }

    @Override
    public void mode(String mode) {
        mChanges.put("Mode", mode);
    }

    @Override
    public void imageStyle(String style) {
        mChanges.put("ImageStyle", style);
    }

    @Override
    public void imageAcquisition(String frequency) {
        mChanges.put("ImageAcquisition", frequency);
    }

    @Override
    public void setConvenientSetting(String setting) {
        mChanges.put("HomeMode", setting);
    }

    @Override
    public void changeWifi() {
        mChanges.put("ChangeWifi", 1);
    }

    @Override
    public void upgradeFirmware() {
        mChanges.put("UpgradeFw", 1);
    }

    @Override
    public void setDeviceReset(int type) {
        // The type number is stored as given, with no range check.
        mChanges.put("Reset", type);
    }
}
