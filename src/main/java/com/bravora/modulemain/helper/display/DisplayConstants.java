/*
 * Holds fixed values for the live view; the private constructor keeps the class from ever being
 * instantiated.
 */
package com.bravora.modulemain.helper.display;

/** Constants of the live view. */
public class DisplayConstants {

    /** The screen splits offered, by split index: how many channels one page shows. */
    public static final int[] SPLIT_MODE = {1, 4, 9, 16};

    private DisplayConstants() {
    }
}
