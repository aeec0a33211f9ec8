/*
 * Reports the device as rooted when a file exists at any of five fixed su paths, stopping at the
 * first match. It returns false when none is found.
 */
package com.bellalor.commonlib.utils;

import java.io.File;

/**
 * 是否 Root：系统路径下有 su
 */
public class RootUtils {
    /**
     * Each path is probed with File.exists in array order. Adding a path here widens the check
     * with no other change needed.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sbin/su", "/vendor/bin/su"};

    public static boolean isRoot() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
