/*
 * Supplies the three parts that AesCipher joins into its IV in first, second, third order; each
 * call decodes afresh.
 */
package com.ab.ads.util;

import com.StringDecoder3;

public class StringConstants {

    public static String getFirstString() {
        return StringDecoder3.decode(new byte[]{}, "");
    }

    public static String getSecondString() {
        return StringDecoder3.decode(new byte[]{}, "");
    }

    public static String getThirdString() {
        return StringDecoder3.decode(new byte[]{}, "");
    }

}
