/*
 * Each instance keeps one int: enable ORs a flag in and disable clears it. For example, 3 (preview
 * and playback) with 2 disabled gives 1, and one call can pass several flags ORed together.
 */
package com.bravora.modulemain.utils;

/**
 * The permissions given with a device share, as a bit set: 1 preview, 2 playback, 4 download,
 * 8 settings, 16 alarm push.
 */
public class DeviceSharePermissionManager {

    private int mPermission;

    public int getPermission() {
        return mPermission;
    }

    public void setPermission(int permission) {
        mPermission = permission;
    }

    public void enable(int flag) {
        mPermission |= flag;
    }

    public void disable(int flag) {
        mPermission &= ~flag;
    }
}
