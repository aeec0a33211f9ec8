/*
 * Static-only helper that turns a byte array into a String by reading it as UTF-8.
 */
package com;

import java.nio.charset.StandardCharsets;

/**
 * Called with the code's hidden strings. They are not decrypted here: the bytes come back as text,
 * as they are, and the key is not used.
 */
public final class StringDecryptor {

    private StringDecryptor() {
    }

    public static String decrypt(byte[] data, String key) {
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Alias that forwards both arguments to decrypt, so the two always return the same text.
     */
    public static String a(byte[] data, String key) {
        return decrypt(data, key);
    }
}
