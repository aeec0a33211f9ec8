/*
 * Holds a share's permission bit mask and tests flags against it.
 */
package com.dalvafen.modulelist.helper.wrapper;

/**
 * 分享设备的权限位：预览 1、回放 2、下载 4、设置 8、报警推送 16。
 */
public class DeviceSharePermissionHelper {

    private int mPermission;

    public int getPermission() {
        return mPermission;
    }

    public void setPermission(int permission) {
        mPermission = permission;
    }

    public boolean isAllow(int flag) {
        // Every bit of flag must be set: 3 needs both 1 and 2, and 0 always passes.
        return (mPermission & flag) == flag;
    }
}
