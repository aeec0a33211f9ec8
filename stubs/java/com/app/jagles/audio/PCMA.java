// Stand-in for the camera SDK (com.app.jagles, not available): G.711 A-law encoding of 16-bit PCM
// for talk audio.
package com.app.jagles.audio;

public final class PCMA {
    private static final int[] SEG_END = {0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF, 0x1FFF, 0x3FFF, 0x7FFF};

    private PCMA() {
    }

    /**
     * @param samples 16 位 PCM
     * @param offset  起始样本
     * @param out     A-law 输出
     * @param length  输入的字节数，编码 length/2 个样本
     */
    public static void linear2alaw(short[] samples, int offset, byte[] out, int length) {
        int count = Math.min(length / 2, Math.min(out.length, samples.length - offset));
        for (int i = 0; i < count; i++) {
            out[i] = linear2alaw(samples[offset + i]);
        }
    }

    static byte linear2alaw(short pcm) {
        int value = pcm >> 3;
        int mask;
        if (value >= 0) {
            mask = 0xD5;
        } else {
            mask = 0x55;
            value = -value - 1;
        }
        int seg = 0;
        while (seg < 8 && value > SEG_END[seg] >> 3) {
            seg++;
        }
        if (seg >= 8) {
            return (byte) (0x7F ^ mask);
        }
        int aval = seg << 4;
        aval |= seg < 2 ? (value >> 1) & 0x0F : (value >> seg) & 0x0F;
        return (byte) (aval ^ mask);
    }
}
