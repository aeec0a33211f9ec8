/*
 * Row for one preset carrying devicePresetKey, two separate ints (presetPosition and presetValue)
 * with no rule linking them here, and free-text presetName.
 */
package com.dalvafen.http.pojo.device.database;

/**
 * 云台预置位缓存。
 */
public class PresetInfo {

    private Long _id;
    /**
     * The only string key in the row. This class enforces no uniqueness of key plus
     * presetPosition.
     */
    private String devicePresetKey;
    private int presetPosition;
    private int presetValue;
    private String presetName;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getDevicePresetKey() {
        return devicePresetKey;
    }

    public void setDevicePresetKey(String devicePresetKey) {
        this.devicePresetKey = devicePresetKey;
    }

    public int getPresetPosition() {
        return presetPosition;
    }

    public void setPresetPosition(int presetPosition) {
        this.presetPosition = presetPosition;
    }

    public int getPresetValue() {
        return presetValue;
    }

    public void setPresetValue(int presetValue) {
        this.presetValue = presetValue;
    }

    public String getPresetName() {
        return presetName;
    }

    public void setPresetName(String presetName) {
        this.presetName = presetName;
    }
}
