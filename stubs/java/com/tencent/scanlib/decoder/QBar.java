package com.tencent.scanlib.decoder;

/**
 * Stand-in for the QBar native decoder (not served).
 */
public class QBar {
    public static String getVersion() {
        return "stand-in";
    }
}
