package com.ab.ads.util;

import com.StringDecoder3;

/**
 * Turns bytes into text. Each three bytes are packed into a 24-bit value, and four 6-bit indices
 * into ALPHABET are emitted for it. One or two trailing bytes are handled after the loop.
 */
public class Base64Encoder {
    private static final char[] ALPHABET = StringDecoder3.decode(new byte[]{},
            "").toCharArray();

    public static String encode(byte[] data) {
        int start = 0;
        int len = data.length;
        // Initial capacity only; StringBuffer grows as needed.
        StringBuffer buf = new StringBuffer(data.length * 3 / 2);

        int end = len - 3;
        int i = start;
        int n = 0;

        while (i <= end) {
            // Example: bytes 0x4D 0x61 0x6E give d = 0x4D616E, which yields indices 19, 22, 5 and
            // 46.
            int d = ((((int) data[i]) & 0x0ff) << 16)
                    | ((((int) data[i + 1]) & 0x0ff) << 8)
                    | (((int) data[i + 2]) & 0x0ff);

            buf.append(ALPHABET[(d >> 18) & 63]);
            buf.append(ALPHABET[(d >> 12) & 63]);
            buf.append(ALPHABET[(d >> 6) & 63]);
            buf.append(ALPHABET[d & 63]);

            i += 3;

            // 每 15 组追加一次分隔
            if (n++ >= 14) {
                n = 0;
                buf.append("");
            }
        }

        // With two bytes left, for example 0x4D 0x61, d = 0x4D6100 gives indices 19, 22 and 4 plus
        // a decoded suffix. An empty array skips both branches and returns an empty string.
        if (i == start + len - 2) {
            int d = ((((int) data[i]) & 0x0ff) << 16)
                    | ((((int) data[i + 1]) & 255) << 8);

            buf.append(ALPHABET[(d >> 18) & 63]);
            buf.append(ALPHABET[(d >> 12) & 63]);
            buf.append(ALPHABET[(d >> 6) & 63]);
            buf.append(StringDecoder3.decode(new byte[]{}, ""));
        } else if (i == start + len - 1) {
            int d = ((((int) data[i]) & 0x0ff) << 16);

            buf.append(ALPHABET[(d >> 18) & 63]);
            buf.append(ALPHABET[(d >> 12) & 63]);
            buf.append(StringDecoder3.decode(new byte[]{}, ""));
        }

        return buf.toString();
    }
}
