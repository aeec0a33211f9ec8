// Stand-in for the audio processing module (com.dalvafen.moduleaudio, native, not available): the
// echo canceller. Without the native engine it refuses to configure or start (-1), so callers
// keep the raw audio; process returns its input.
package com.dalvafen.moduleaudio.core;

public final class AudProcessor {
    private static final AudProcessor sInstance = new AudProcessor();

    public static AudProcessor getInstance() {
        return sInstance;
    }

    public int config(AudConfig config) {
        return -1;
    }

    public int start(int frameSize) {
        return -1;
    }

    public byte[] process(byte[] data) {
        return data;
    }

    public void stop() {
    }
}
