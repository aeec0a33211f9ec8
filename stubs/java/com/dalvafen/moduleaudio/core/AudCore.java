// Stand-in for the audio processing module (com.dalvafen.moduleaudio, native, not available):
// voice activity detection. Without the native engine no detector is created (handle 0), which
// callers treat as "keep every frame".
package com.dalvafen.moduleaudio.core;

public final class AudCore {
    private static final AudCore sCore = new AudCore();

    public static AudCore getsCore() {
        return sCore;
    }

    public long createVadHandle(int sampleRate, int frameSamples, int mode) {
        return 0;
    }

    public int processVad(long handle, byte[] data) {
        return 1;
    }

    public void destroyVadHandle(long handle) {
    }
}
