// Stand-in for the camera SDK (com.app.jagles, not available): free-memory check before capture
// and recording.
package com.app.jagles.util;

public final class Memory {
    private Memory() {
    }

    /**
     * @return 虚拟机还能分配至少 bytes 字节
     */
    public static boolean hasEnoughMemory(long bytes) {
        Runtime runtime = Runtime.getRuntime();
        long free = runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
        return free >= bytes;
    }
}
