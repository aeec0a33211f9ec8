package com.bravora.commonutils.helper;

/**
 * 全局配置标志
 */
public class CommonConstant {

    /** ODM 要求时（Android Q 以上）截图、录像保存在应用私有目录 */
    public static boolean ODM_USE_APP_PRIVATE_STORAGE_DIR = false;
}
