/*
 * A mutable row model. The name and preset position can be set directly, or copied from a
 * PTZPreset by bindPreset, which brings them in step with the preset at the moment of binding. The
 * preset itself has no plain setter.
 */
package com.bravora.modulemain.pojo;

import com.dalvafen.bussiness.device.ptz.PTZPreset;

/**
 * One row of a preset list: the add row (item type 1) or a preset (item type 2) with its picture,
 * its position on the camera and its row index.
 */
public class PresetItemInfo {

    private int itemType;
    private String imagePath;
    private int presetPosition;
    private int position;
    private String presetName;
    private PTZPreset preset;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getPresetPosition() {
        return presetPosition;
    }

    public void setPresetPosition(int presetPosition) {
        this.presetPosition = presetPosition;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getPresetName() {
        return presetName;
    }

    public void setPresetName(String presetName) {
        this.presetName = presetName;
    }

    public PTZPreset getPreset() {
        return preset;
    }

    /** Ties the row to the camera's preset; its name and position become the row's. */
    public void bindPreset(PTZPreset preset) {
        this.preset = preset;
        // A null preset unbinds the row but keeps the last name and position, so getPresetName
        // still returns the old name.
        if (preset != null) {
            // The values are copied once; later changes to the preset object do not update these
            // fields.
            presetName = preset.getName();
            presetPosition = preset.getPosition();
        }
    }
}
