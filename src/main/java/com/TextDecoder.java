/*
 * Static-only helper; decode reads data as UTF-8, so malformed byte sequences become U+FFFD and
 * the key never matters.
 */
package com;

import java.nio.charset.StandardCharsets;

/**
 * Called with the code's hidden strings. They are not decoded here: the bytes come back as text,
 * as they are, and the key is not used.
 */
public final class TextDecoder {

    private TextDecoder() {
    }

    public static String decode(byte[] data, String key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
