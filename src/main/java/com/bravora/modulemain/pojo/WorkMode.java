/*
 * Maps each numeric mode to a pair of string resources. modeOf scans values() for the matching
 * number, and getName and getDescription resolve the resources through a Context, so the text
 * follows the app's current language.
 */
package com.bravora.modulemain.pojo;

import android.content.Context;

import com.bravora.modulesrc.SrcStringManager;

/**
 * Battery work modes of a device, by the mode value the device reports (the order of
 * WorkModeActivity's mode constants), with the name and description shown for each.
 */
public enum WorkMode {
    /**
     * The first argument is the device's mode number, not the ordinal. Reordering the constants
     * keeps modeOf correct, but changing a number changes which device value matches.
     */
    BEST_POWER(0, SrcStringManager.SRC_devicesetting_Longest_battery_life,
            SrcStringManager.SRC_devicesetting_Longest_battery_life_Description),
    BEST_WORKING_VIDEO(1, SrcStringManager.SRC_devicesetting_Best_video,
            SrcStringManager.SRC_devicesetting_Best_video_Description),
    ALWAYS_WORKING(2, SrcStringManager.SRC_devicesetting_Plug_in,
            SrcStringManager.SRC_devicesetting_Plug_in_Description),
    ADAPTIVE_MODE(3, SrcStringManager.SRC_devicesetting_Adaptive_mode,
            SrcStringManager.SRC_devicesetting_Adaptive_mode_Description);

    private final int mode;
    private final int nameRes;
    private final int descriptionRes;

    WorkMode(int mode, int nameRes, int descriptionRes) {
        this.mode = mode;
        this.nameRes = nameRes;
        this.descriptionRes = descriptionRes;
    }

    /** The mode with this value, or null for a value no mode has. */
    public static WorkMode modeOf(int mode) {
        // A linear scan of four constants: modeOf(2) gives ALWAYS_WORKING and modeOf(7) gives
        // null, so callers must check the result before calling getName.
        for (WorkMode workMode : values()) {
            if (workMode.mode == mode) {
                return workMode;
            }
        }
        return null;
    }

    public int getMode() {
        return mode;
    }

    public String getName(Context context) {
        return context.getString(nameRes);
    }

    public String getDescription(Context context) {
        return context.getString(descriptionRes);
    }
}
