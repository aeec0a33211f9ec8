/*
 * A single eager static instance: controlCustom overwrites the value and getCustom returns it, so
 * a read before the first set sees 0.
 */
package com.bravora.modulemain.utils;

/**
 * Holds the app's custom-feature switch, set once when the application starts (0: no custom
 * features).
 */
public class CustomSwitchManager {

    private static final CustomSwitchManager sInstance = new CustomSwitchManager();

    private int mCustom;

    public static CustomSwitchManager getInstance() {
        return sInstance;
    }

    public void controlCustom(int custom) {
        mCustom = custom;
    }

    public int getCustom() {
        return mCustom;
    }
}
