/*
 * Permission groups that PermissionUtil asks for in one request; for storage and location,
 * PermissionUtil checks only the group's first entry.
 */
package com.bravora.commonutils.utils;

import android.Manifest;

/**
 * 各功能需要申请的权限组
 */
public class PermissionManager {

    public static final String[] PERMISSION_SD_WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] PERMISSION_RECORD = {Manifest.permission.RECORD_AUDIO};
    public static final String[] PERMISSION_LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] PERMISSION_CAMERA = {Manifest.permission.CAMERA};
    public static final String[] PERMISSION_READ_PHONE = {Manifest.permission.READ_PHONE_STATE};
}
