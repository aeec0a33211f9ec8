/*
 * Static holder for a LeakCanary RefWatcher. The last setRefWatcher call wins, and callers must
 * check getRefWatcher for null before watching anything.
 */
package com.bravora.commonutils.debug;

import com.squareup.leakcanary.RefWatcher;

/**
 * 保存应用启动时安装的 LeakCanary RefWatcher，供各页面销毁时检查泄漏
 */
public class LeakCanaryHelper {

    private static RefWatcher sRefWatcher;

    public static void setRefWatcher(RefWatcher refWatcher) {
        sRefWatcher = refWatcher;
    }

    /**
     * 没有安装时为 null
     */
    public static RefWatcher getRefWatcher() {
        return sRefWatcher;
    }
}
