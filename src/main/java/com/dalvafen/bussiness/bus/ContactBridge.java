/*
 * Keeps a static registry of Bridge objects and relays Bundles between bridges that share a tag.
 * All four public methods lock sBridges, which also guards sSticky. Every callback runs after the
 * lock is released, so a callback can register or send without deadlocking.
 */
package com.dalvafen.bussiness.bus;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 同一界面内各部件之间的通信：标签相同的 Bridge 互相收到对方发出的数据。
 * sendByStick 发出的数据会留下，之后注册的同标签 Bridge 注册时就收到。
 */
public final class ContactBridge {

    public interface Bridge {
        String bridgeTag();

        Object onContactAvailable(Bundle param);
    }

    /**
     * Kept in registration order. The contains check uses equals, so the same bridge is never
     * added twice.
     */
    private static final List<Bridge> sBridges = new ArrayList<>();
    /**
     * Holds at most one kept Bundle per tag. A later sendByStick on the same tag replaces it.
     */
    private static final Map<String, Sticky> sSticky = new HashMap<>();

    private static final class Sticky {
        final Bridge sender;
        final Bundle data;

        Sticky(Bridge sender, Bundle data) {
            this.sender = sender;
            this.data = data;
        }
    }

    private ContactBridge() {
    }

    public static void register(Bridge bridge) {
        Sticky sticky;
        synchronized (sBridges) {
            if (bridge == null || sBridges.contains(bridge)) {
                return;
            }
            sBridges.add(bridge);
            sticky = sSticky.get(bridge.bridgeTag());
        }
        // The bridge that left the kept data never receives it back.
        if (sticky != null && sticky.sender != bridge) {
            bridge.onContactAvailable(sticky.data);
        }
    }

    public static void unregister(Bridge bridge) {
        synchronized (sBridges) {
            sBridges.remove(bridge);
            // Kept data goes with its sender: once the sender unregisters, later registrants no
            // longer receive it.
            Iterator<Sticky> it = sSticky.values().iterator();
            while (it.hasNext()) {
                if (it.next().sender == bridge) {
                    it.remove();
                }
            }
        }
    }

    /**
     * 发给其它已注册的同标签 Bridge
     */
    public static void send(Bridge from, Bundle data) {
        // Targets are collected under the lock and called after it, so a callback that unregisters
        // cannot disturb the iteration.
        List<Bridge> targets = new ArrayList<>();
        synchronized (sBridges) {
            for (Bridge bridge : sBridges) {
                // A bridge whose tag is null never matches, so it receives nothing from send.
                if (bridge != from && equalsTag(bridge, from)) {
                    targets.add(bridge);
                }
            }
        }
        for (Bridge bridge : targets) {
            bridge.onContactAvailable(data);
        }
    }

    /**
     * 发送并保留，之后注册的同标签 Bridge 也会收到
     */
    public static void sendByStick(Bridge from, Bundle data) {
        synchronized (sBridges) {
            sSticky.put(from.bridgeTag(), new Sticky(from, data));
        }
        send(from, data);
    }

    private static boolean equalsTag(Bridge a, Bridge b) {
        String tag = a.bridgeTag();
        return tag != null && tag.equals(b.bridgeTag());
    }
}
