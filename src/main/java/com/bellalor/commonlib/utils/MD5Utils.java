/*
 * Hashes a string with the MessageDigest algorithm named by a decoded string and returns the
 * digest as hex text, or an empty string if that algorithm is unavailable.
 */
package com.bellalor.commonlib.utils;

import android.util.Log;

import com.ByteStringDecoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * description：MD5Utils
 */
public class MD5Utils {
    public static final String TAG = MD5Utils.class.getSimpleName();


    public static String md5(String string) {
        byte[] hash;
        String result = "";
        try {
            MessageDigest digest = MessageDigest.getInstance(ByteStringDecoder.decode(new byte[]{}, ""));
            // getBytes uses the platform default charset; a null input throws a
            // NullPointerException, which is not caught here.
            digest.update(string.getBytes());
            hash = digest.digest();
            StringBuffer sb = new StringBuffer("");

            for (int i = 0; i < hash.length; i++) {
                // Java bytes are signed, so adding 256 maps -128..-1 to 128..255; byte -1 becomes
                // 255, written as ff.
                int iL =hash[i];
                if (iL < 0) {
                    iL += 256;
                }
                // Values below 16 give only one hex digit, so a decoded prefix is appended before
                // them.
                if (iL < 0x10) {
                    sb.append(ByteStringDecoder.decode(new byte[]{}, ""));
                }

                sb.append(Integer.toHexString(iL));
            }
            result = sb.toString();
            Log.d(TAG, sb.toString());
        } catch (NoSuchAlgorithmException ex) {
            LogUtils.w(ByteStringDecoder.decode(new byte[]{}, ""), ex.getMessage(), true);
            Log.e(TAG, ex.toString());
        }
        return result;
    }
}
