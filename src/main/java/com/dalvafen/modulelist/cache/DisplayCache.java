/*
 * Keeps one device's display and playback settings in a SharedPreferences file named after the
 * device ID, so values survive restarts and each device has separate storage. Setters write
 * through an editor with apply, which returns before the disk write; clearAllOption uses commit
 * instead. Per-channel values append the channel number to their key, and the aspect value is
 * stored as an integer count of hundredths. The fetch flag and the dormancy flag live only in
 * fields of this object and are not written to the file.
 */
package com.dalvafen.modulelist.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvafen.modulelist.ModuleList;
import com.dalvafen.modulelist.absInterface.DisplayOption;

/**
 * 用于缓存设备配置信息
 */
public class DisplayCache implements DisplayOption {

    /**
     * Joined with the device ID to name the preferences file; for example, device "A1" uses
     * "DisplayCacheA1".
     */
    private final static String KEY_PREFIX = "DisplayCache";

    private final static String KEY_AUDIO_ENABLE = "AudioEnabled";

    private final static String KEY_CRUISE_ENABLE = "CruiseEnabled";

    private final static String KEY_SUPPORT_PTZ = "SupportPTZ";

    private final static String KEY_TIME_ZONE = "Timezone";

    private final static String KEY_SCENE = "Scene";

    private final static String KEY_DISPLAY_MODE = "DisplayMode";

    private final static String KEY_ASPECT_MODE = "AspectMode";

    private final static String KEY_ASPECT_VALUE = "AspectValue";

    private final static String KEY_INSTALL_MODE = "InstallMode";

    private final static String KEY_PLAY_TYPE = "PlayType";

    private final static String KEY_LAST_TF_TIME = "lastBackToTFTime";

    private final static String KEY_LASt_CLOUD_TIME = "lastBackToCloudTime";

    private final static String KEY_SPLIT_MODE = "SplitMode";

    private final static String KEY_DEFINITION = "Definition";

    private SharedPreferences mSP;

    /**
     * Held in memory only, so it starts false for each new object, and clearAllOption leaves it
     * unchanged; the same holds for mDevDormancy.
     */
    private boolean mGotDeviceOption;

    private boolean mDevDormancy;

    /**
     * Returns a new object on every call. Objects built for the same devID share the preferences
     * file but not the in-memory flags.
     */
    public static DisplayOption getNewInstance(String devID) {
        return new DisplayCache(devID);
    }

    private DisplayCache(String devID) {
        mSP = ModuleList.getContext().getSharedPreferences(KEY_PREFIX + devID, Context.MODE_PRIVATE);
    }

    @Override
    public boolean isAudioEnabled() {
        // An unset key reads as false, so audio, cruise and PTZ report off until they are set.
        return mSP.getBoolean(KEY_AUDIO_ENABLE, false);
    }

    @Override
    public void setAudioEnabled(boolean enable) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putBoolean(KEY_AUDIO_ENABLE, enable);
        editor.apply();
    }

    @Override
    public boolean isCruiseEnabled() {
        return mSP.getBoolean(KEY_CRUISE_ENABLE, false);
    }

    @Override
    public void setCruiseEnabled(boolean enable) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putBoolean(KEY_CRUISE_ENABLE, enable);
        editor.apply();
    }

    @Override
    public boolean isSupportPTZ() {
        return mSP.getBoolean(KEY_SUPPORT_PTZ, false);
    }

    @Override
    public void setSupportPTZ(boolean supportPTZ) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putBoolean(KEY_SUPPORT_PTZ, supportPTZ);
        editor.apply();
    }

    @Override
    public int getScene(int channel) {
        // The key is the name plus the channel; for example, channel 2 uses "Scene2". An unset
        // channel reads as -1, as do display mode and install mode.
        return mSP.getInt(KEY_SCENE + channel, -1);
    }

    @Override
    public void setScene(int scene, int channel) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putInt(KEY_SCENE + channel, scene);
        editor.apply();
    }

    @Override
    public int getDisplayMode(int channel) {
        return mSP.getInt(KEY_DISPLAY_MODE + channel, -1);
    }

    @Override
    public void setDisplayMode(int mode, int channel) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putInt(KEY_DISPLAY_MODE + channel, mode);
        editor.apply();
    }

    @Override
    public int getInstallMode(int channel) {
        return mSP.getInt(KEY_INSTALL_MODE + channel, -1);
    }

    @Override
    public void setInstallMode(int install, int channel) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putInt(KEY_INSTALL_MODE + channel, install);
        editor.apply();
    }

    @Override
    public int getAspectMode() {
        return mSP.getInt(KEY_ASPECT_MODE, 0);
    }

    @Override
    public float getAspectValue() {
        // Divides the stored hundredths by 100; for example, 177 gives 1.77. With nothing stored,
        // the result is 0.0.
        return (float) mSP.getInt(KEY_ASPECT_VALUE, 0) / 100f;
    }

    @Override
    public void setAspect(int aspectMode, float value) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putInt(KEY_ASPECT_MODE, aspectMode);
        // The cast truncates toward zero, so only two decimals survive: 1.777 becomes 177.7, is
        // stored as 177, and reads back as 1.77.
        editor.putInt(KEY_ASPECT_VALUE, (int) (value * 100f));
        editor.apply();
    }

    @Override
    public void setTimezone(int value) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putInt(KEY_TIME_ZONE, value);
        editor.apply();
    }

    @Override
    public int getTimezone() {
        // Timezone, play type, both back-to times and split mode all read as -1 when unset.
        return mSP.getInt(KEY_TIME_ZONE, -1);
    }

    @Override
    public void setPlayType(int type) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putInt(KEY_PLAY_TYPE, type);
        editor.apply();
    }

    @Override
    public int getPlayType() {
        return mSP.getInt(KEY_PLAY_TYPE, -1);
    }

    @Override
    public boolean canGetDeviceOption() {
        // Returns the inverse of the flag: after resetGetDeviceOption(true) this returns false,
        // and after resetGetDeviceOption(false) it returns true.
        return !mGotDeviceOption;
    }

    @Override
    public void resetGetDeviceOption(boolean canGet) {
        mGotDeviceOption = canGet;
    }

    @Override
    public void clearAllOption() {
        SharedPreferences.Editor editor = mSP.edit();
        // clear all config value
        editor.clear();
        // commit writes synchronously, so the file is empty when this method returns; only stored
        // keys are removed.
        editor.commit();
    }

    @Override
    public void setLastBackToTFTime(int time) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putInt(KEY_LAST_TF_TIME, time);
        editor.apply();
    }

    @Override
    public int getLastBackToTFTime() {
        return mSP.getInt(KEY_LAST_TF_TIME, -1);
    }

    @Override
    public void setLastBackToCloudTime(int time) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putInt(KEY_LASt_CLOUD_TIME, time);
        editor.apply();
    }

    @Override
    public int getLastBackToCloudTime() {
        return mSP.getInt(KEY_LASt_CLOUD_TIME, -1);
    }

    @Override
    public void setDormancy(boolean isDormancy) {
        mDevDormancy = isDormancy;
    }

    @Override
    public boolean isDormancy() {
        return mDevDormancy;
    }

    @Override
    public void cacheSplitMode(int splitMode) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putInt(KEY_SPLIT_MODE, splitMode);
        editor.apply();
    }

    @Override
    public int getCacheSplitMode() {
        return mSP.getInt(KEY_SPLIT_MODE, -1);
    }

    @Override
    public void setLastDefinition(int channel, int definition) {
        // Only 0 and 1 are written. Any other definition, including 2, is dropped without a write,
        // and the earlier value stays.
        if (definition >= 0 && definition <= 1) {
            SharedPreferences.Editor editor = mSP.edit();
            editor.putInt(KEY_DEFINITION + channel, definition);
            editor.apply();
        }
    }

    @Override
    public int getLastDefinition(int channel) {
        // An unset channel reads as 1.
        return mSP.getInt(KEY_DEFINITION + channel, 1);
    }
}
