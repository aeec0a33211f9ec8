package com.dalvafen.modulelist;

import android.content.Context;

import com.dalvafen.modulelist.manager.DeviceListManager;

/**
 * <h1>设备列表模块初始化入口</h1>
 */
public class ModuleList {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DeviceListManager.initialize(sContext);
    }

    /**
     * Null until initialize has run.
     */
    public static Context getContext() {
        return sContext;
    }
}
