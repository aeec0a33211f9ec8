package com.dalvafen.bussiness.app;

public class AppService {

    /**
     * Set once by initialize. Stays null until then, so getAPP can return null.
     */
    private static IApp sIApp;

    /**
     * 初始化 App  服务
     *
     * @param app
     */
    public static void initialize(IApp app) {
        // The first non-null app wins and later calls are ignored.
        if (null == sIApp) {
            sIApp = app;
        }
    }

    /**
     * 获取 APP
     *
     * @return
     */
    public static IApp getAPP() {
        return sIApp;
    }
}
