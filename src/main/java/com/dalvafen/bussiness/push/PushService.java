/*
 * Static entry point that forwards every push call to one shared IPushManager. initialize must run
 * first: until then sManager is null, each other method does nothing, and isMapped returns null.
 */
package com.dalvafen.bussiness.push;

public class PushService {
    public static final String PUSH_SMG_KEY = "alert_msg";
    private static IPushManager sManager;

    /**
     * 初始化
     */
    public static void initialize(IPushManager pushManager) {
        // Only the first manager is kept and initialized; later calls, even with a different
        // manager, are ignored.
        if (sManager == null) {
            sManager = pushManager;
            sManager.initialize();
        }
    }

    /**
     * 注册推送系统
     */
    public static void register(IPushSystem pushSystem) {
        if (sManager != null) {
            sManager.register(pushSystem);
        }
    }

    public static void enable() {
        if (sManager != null) {
            sManager.enable();
        }
    }

    public static void unregister() {
        if (sManager != null) {
            sManager.unregister();
        }
    }

    public static void mapping(String dev, PushHttpCallback callback) {
        if (sManager != null) {
            sManager.mapping(dev, callback);
        }
    }

    public static void unMapping(String dev, PushHttpCallback callback) {
        if (sManager != null) {
            sManager.unMapping(dev, callback);
        }
    }

    public static Boolean isMapped(String dev) {
        if (sManager != null) {
            return sManager.isMapped(dev);
        }
        // Null means no manager is installed, which callers can tell apart from a false answer.
        return null;
    }

    public static void checkMappingStatus(String deviceId, PushHttpCallback callback) {
        if (sManager != null) {
            sManager.checkMappingStatus(deviceId, callback);
        }
    }
}
