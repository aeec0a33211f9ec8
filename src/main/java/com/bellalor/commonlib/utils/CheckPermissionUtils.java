/*
 * Checks runtime permissions and, when storage write access is missing, asks the given Activity
 * for both storage permissions.
 */
package com.bellalor.commonlib.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 权限检查
 */
public class CheckPermissionUtils {
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean check(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查存储权限，没有时向用户申请
     *
     * @return 已有存储权限
     */
    public static boolean verifyStoragePermissions(Activity activity) {
        // Only the write permission is checked, though both read and write are requested.
        if (check(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        // The request is asynchronous, so false means a prompt may be showing; the answer arrives
        // in the Activity's onRequestPermissionsResult with request code 1.
        return false;
    }
}
