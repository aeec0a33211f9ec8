/*
 * A process-wide registry keyed by buyer app id. It holds a set of ids marked as initialized and
 * at most one listener per id, and both collections allow concurrent access.
 */
package com.xyz.newad.hudong.device2;

import android.util.Log;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 每个买方应用的初始化状态和注册的监听
 */
public final class InitState {
    private static final Set<String> initialized = ConcurrentHashMap.newKeySet();
    private static final Map<String, AdListener2> listeners = new ConcurrentHashMap<>();

    public static boolean isInitialized(String buyerAppId) {
        // String.valueOf turns a null id into the key "null", so null is tracked like any other
        // id.
        return initialized.contains(String.valueOf(buyerAppId));
    }

    public static void setInitialized(String buyerAppId) {
        initialized.add(String.valueOf(buyerAppId));
    }

    public static void register(String buyerAppId, AdListener2 listener) {
        if (listener != null) {
            // A later register for the same id replaces the earlier listener. A null listener is
            // ignored and does not clear the existing one.
            listeners.put(String.valueOf(buyerAppId), listener);
        }
    }

    public static void log(String message) {
        Log.v("hudong", message);
    }
}
