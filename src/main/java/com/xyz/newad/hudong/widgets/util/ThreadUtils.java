/*
 * Reaches the current Application through reflection on android.app.ActivityThread's static
 * currentApplication method, so code that was given no Context can still obtain one.
 */
package com.xyz.newad.hudong.widgets.util;

import android.content.Context;

/**
 * 在没有上下文的线程里取得应用上下文
 */
public final class ThreadUtils {

    /** 当前进程的 Application（由 ActivityThread 取得），取不到时为 null */
    public static Context getAppContext() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Context) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            // Any failure in the lookup yields null, whether the class or method cannot be found,
            // access is refused, or the invoked method throws, so callers must check the result.
            return null;
        }
    }
}
