// Stand-in for the camera SDK (com.app.jagles, not available): little-endian bytes to 16-bit
// samples.
package com.app.jagles.audio;

public final class BytesTransUtil {
    private BytesTransUtil() {
    }

    public static short[] Bytes2Shorts(byte[] data) {
        short[] shorts = new short[data.length / 2];
        for (int i = 0; i < shorts.length; i++) {
            shorts[i] = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
        }
        return shorts;
    }
}
