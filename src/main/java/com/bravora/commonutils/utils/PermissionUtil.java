/*
 * Checks and requests runtime permissions by feature. Each group from PermissionManager is paired
 * with a fixed request code, so the result can be matched in the Activity's
 * onRequestPermissionsResult. Checks work with any Context, but a request is only sent when the
 * Context is an Activity. Also reports whether notifications are enabled and opens this app's page
 * in system settings.
 */
package com.bravora.commonutils.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

/**
 * 权限检查与申请。申请的请求码：存储 101，定位 102，相机 103，录音 104，电话 105。
 */
public class PermissionUtil {

    public static final int REQUEST_SD_WRITE = 101;
    public static final int REQUEST_LOCATION = 102;
    public static final int REQUEST_CAMERA = 103;
    public static final int REQUEST_RECORD = 104;
    public static final int REQUEST_READ_PHONE = 105;

    /**
     * True only if every permission is granted, stopping at the first one that is not; an empty
     * array gives true.
     */
    private static boolean isGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * context 为 Activity 时才能申请，否则忽略
     */
    public static void requestPermissions(Context context, String[] permissions, int requestCode) {
        // Any other Context makes this a no-op with no callback, so callers waiting for a result
        // must pass an Activity.
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
        }
    }

    public static boolean isHasSDCardWritePermission(Context context) {
        // Only the write permission is checked, although the request asks for both write and read.
        return isGranted(context, new String[]{PermissionManager.PERMISSION_SD_WRITE[0]});
    }

    public static void requestSDCardWrite(Context context) {
        requestPermissions(context, PermissionManager.PERMISSION_SD_WRITE, REQUEST_SD_WRITE);
    }

    public static boolean isHasLocationPermission(Context context) {
        // Only fine location is checked, although the request also asks for coarse.
        return isGranted(context, new String[]{PermissionManager.PERMISSION_LOCATION[0]});
    }

    public static void requestLocationPermission(Context context) {
        requestPermissions(context, PermissionManager.PERMISSION_LOCATION, REQUEST_LOCATION);
    }

    public static boolean isHasCameraPermission(Context context) {
        return isGranted(context, PermissionManager.PERMISSION_CAMERA);
    }

    public static void requestCameraPermission(Context context) {
        requestPermissions(context, PermissionManager.PERMISSION_CAMERA, REQUEST_CAMERA);
    }

    public static boolean isHasRecordPermission(Context context) {
        return isGranted(context, PermissionManager.PERMISSION_RECORD);
    }

    public static void requestRecordPermission(Context context) {
        requestPermissions(context, PermissionManager.PERMISSION_RECORD, REQUEST_RECORD);
    }

    public static boolean isHasReadPhonePermission(Context context) {
        return isGranted(context, PermissionManager.PERMISSION_READ_PHONE);
    }

    public static void requestReadPhonePermission(Context context) {
        requestPermissions(context, PermissionManager.PERMISSION_READ_PHONE, REQUEST_READ_PHONE);
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 打开系统中本应用的详情（权限设置）页面
     */
    public static void gotoPermissionPage(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme with the app's own package name selects this app's details page.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity Context needs a new task; without this flag
            // startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
